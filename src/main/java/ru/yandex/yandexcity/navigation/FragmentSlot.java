/*
 * Base for one bottom-bar tab. It owns the tab's root fragment in the activity's fragment manager
 * and a container inside that root, where child screens are stacked. Every show method hides the
 * child currently in the container and pushes it on backStack, and popChild undoes one such step.
 * All child transactions go through currentFragment's child fragment manager, so the root must
 * exist before any navigation call.
 */
package ru.yandex.yandexcity.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.util.Stack;

import ru.yandex.yandexcity.FragmentNavigator;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.Tab;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.screens.BaseCardFragment;
import ru.yandex.yandexcity.screens.GalleryFragment;
import ru.yandex.yandexcity.screens.WebPageFragment;

public abstract class FragmentSlot {
	/**
	 * Used to switch tabs through selectTab and to get the top-level fragment manager.
	 */
	protected final FragmentNavigator activity;
	protected final FragmentManager fragmentManager;
	/**
	 * View id inside the root fragment that holds this tab's child screens.
	 */
	protected final int containerId;
	protected final Tab tab;
	/**
	 * The tab's root fragment, not the visible screen; children live in its child fragment
	 * manager.
	 */
	protected Fragment currentFragment;
	
	/**
	 * Raw Stack of child fragments hidden beneath the current one, newest on top. It is kept apart
	 * from the FragmentManager back stack, since no transaction here calls addToBackStack.
	 */
	protected final Stack backStack = new Stack(); 
	
	/**
	 * Reuses a root fragment already registered under the tab name and creates one only when none
	 * is found. A new root is added hidden to the bottom-bar tabs container.
	 */
	public FragmentSlot(final FragmentNavigator activity, Class fragmentClass, final int containerId, final Tab tab) {
		this.activity = activity;
		this.fragmentManager = activity.getFragmentManager();
		this.containerId = containerId;
		this.tab = tab;
		
		currentFragment = fragmentManager.findFragmentByTag(tab.name());
		if (currentFragment == null) {
			try {
				// Reflective creation needs an accessible no-argument constructor. Failures are
				// only printed, which leaves currentFragment null.
				currentFragment = (Fragment) fragmentClass.newInstance();
				final FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.attach(currentFragment);
				transaction.add(R.id.activity_main_bottombar_tabs, currentFragment, tab.name());
				transaction.hide(currentFragment);
				transaction.commit();
				
				// Runs the commit at once so the root is attached before any child transaction
				// uses its child fragment manager.
				fragmentManager.executePendingTransactions();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		
	}
	
	protected void openTab() {
		activity.selectTab(tab);
	}

	protected boolean isShown() {
		return !currentFragment.isHidden();
	}
	
	/**
	 * If this tab is not currently visible, call openTab to make it visible and add no animation
	 * If this tab is visible then set the transition animation
	 * @param transaction
	 * @param animated
	 * @return true if the tab was already shown
	 */
	protected boolean prepareTransaction(FragmentTransaction transaction, Boolean animated) {
		// Example: with the tab hidden, openTab runs, false is returned and the transaction keeps
		// default transitions. With the tab shown and animated true, only an enter animation is
		// set, with 0 meaning no exit animation.
		boolean result;
		if (!isShown()) {
			openTab();
			result = false;
		} else {
			if (animated) {
				transaction.setCustomAnimations(R.anim.enterfromlefttoright, 0);
			} else {
				transaction.setCustomAnimations(R.anim.enterfromrighttoleft, R.anim.exitfromlefttoright);
			}
			result = true;
		}
		return result;
	}

	protected Fragment findChildFragment(final String name) {
		return currentFragment.getChildFragmentManager().findFragmentByTag(name);
	}
	
	/**
	 * Returns false both when no child has that tag and when the child exists but is hidden or
	 * detached.
	 */
	protected boolean isChildVisible(final String name) {
		final Fragment child = currentFragment.getChildFragmentManager().findFragmentByTag(name);
		return child != null && child.isVisible();
	}

	/**
	 * The previous child is hidden and kept on backStack rather than removed, so popChild can show
	 * it again with its state intact.
	 */
	protected void showFragment(final Fragment newFragment, String clientTag, Boolean animated) {
		final FragmentManager fm = currentFragment.getChildFragmentManager();
		final FragmentTransaction transaction = fm.beginTransaction();
		// The return value is ignored, so a hidden tab is opened and the child is added without
		// animation.
		prepareTransaction(transaction, animated);
		final Fragment previousFragment = fm.findFragmentById(containerId);
		if (previousFragment != null) {
			backStack.add(previousFragment);
			transaction.hide(previousFragment);
		}
		transaction.add(containerId, newFragment, clientTag);
		transaction.show(newFragment);
		transaction.commit();
	}
	
	protected void showFragment(final Fragment newFragment, String clientTag) {
		showFragment(newFragment, clientTag, false);
	}	

	/**
	 * Null when nothing is in the container.
	 */
	public Fragment getCurrentChild() {
		return currentFragment.getChildFragmentManager().findFragmentById(containerId);
	}

	/**
	 * Lets the on-screen child consume the back press through handleBackPress first. Otherwise the
	 * child is removed and the newest stacked fragment is shown. Returns false only when the child
	 * did not handle the press and the stack is empty, which leaves back handling to the caller.
	 */
	public boolean popChild() {
		final FragmentManager fm = currentFragment.getChildFragmentManager();
		final BaseCardFragment currentFragment = (BaseCardFragment) fm.findFragmentById(containerId);
		if (currentFragment != null && currentFragment.handleBackPress()) {
			return true;				
		} else if (!backStack.isEmpty()) {
			final FragmentTransaction transaction = fm.beginTransaction();
			transaction.setCustomAnimations(R.anim.enterfromleft, R.anim.exitfromright);
			transaction.remove(currentFragment);
			transaction.show((Fragment) backStack.pop());
			// Allowing state loss lets the back step commit even after the activity has saved its
			// state.
			transaction.commitAllowingStateLoss();
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Both argument keys are constants on WebPageFragment. Shared screens are tagged with Screen
	 * names rather than a tab's page names.
	 */
	public void showWeb(String tileKey, String url) {
		final Fragment fragment = new WebPageFragment();
		final Bundle arguments = new Bundle();
		arguments.putString(WebPageFragment.tileKey, tileKey);
		arguments.putString(WebPageFragment.urlKey, url);
		fragment.setArguments(arguments);
		showFragment(fragment, Screen.WEB.name());
	}
	
	/**
	 * startItem is the gallery index to start at. These photo keys differ from the key.geo.object
	 * key that the tabs' card screens use.
	 */
	public void showPhotos(GeoObject object, int startItem, boolean needAnimation) {
		final Fragment fragment = new GalleryFragment();
		final Bundle arguments = new Bundle();
		final byte[] uri = Utils2.toByteArray(Serialization.serialize(object));
		arguments.putByteArray("geo.object.key", uri);
		arguments.putInt("photo.index.key", startItem);
		arguments.putBoolean("photo.full.key", needAnimation);
		fragment.setArguments(arguments);
		showFragment(fragment, Screen.PHOTOS.name());
	}	
	
}
