/*
 * Backs a ViewPager with fragment pages and builds a new fragment for every page it shows.
 * instantiateItem gets a fresh fragment from newFragment and lets the subclass fill it through
 * bindFragment. It then adds the fragment to the FragmentManager with no container and runs the
 * transaction at once. The fragment's view is added to the pager by hand. destroyItem does the
 * same steps in reverse. saveState returns an empty Bundle and restoreState ignores its input, so
 * page state is not kept across restores.
 */
package ru.yandex.yandexcity.gui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseCardPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private List fragments;
    private boolean stateChanged = false;
    /**
     * Replaced by each instantiateItem and destroyItem call; it holds only the most recent
     * transaction.
     */
    private FragmentTransaction transaction = null;

    public BaseCardPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        fragments = new LinkedList();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, so the object returned for a page must be the fragment
        // whose view was added to the pager.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return new Bundle();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        transaction = fragmentManager.beginTransaction();
        BaseCardFragment fragment = getFragment(position);
        // Every new page starts with its options menu hidden and is marked as not visible to the
        // user.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        
        // The tag has the position in it, for example "CardFragment3". The page goes into this
        // pager by hand: a container id would find the first view with that id, which is another
        // card screen's pager while one is stacked under this one.
        transaction.add(fragment, String.format("CardFragment%d", position));
        // Committing while allowing state loss avoids an exception if pages change after the host
        // has saved its state.
        transaction.commitAllowingStateLoss();
        // Running pending transactions now lets the fragment build its view in onCreateView, so
        // getView can be read on the next line.
        fragmentManager.executePendingTransactions();
        parent.addView(fragment.getView());
        return fragment;
    }

    /**
     * Nothing is cached, so each call returns a new fragment bound to the given position.
     */
    public BaseCardFragment getFragment (int position) {
        BaseCardFragment fragment = newFragment();
        bindFragment(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // The view is detached from the pager before the fragment is removed, which mirrors the
        // order used in instantiateItem.
        parent.removeView(fragment.getView());
        transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public abstract BaseCardFragment newFragment();

    /**
     * Called once for each new fragment before it is added, so page content must be set here.
     */
    public abstract void bindFragment (BaseCardFragment fragment, int position);

}
