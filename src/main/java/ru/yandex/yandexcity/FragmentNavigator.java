/*
 * Manages tab screens held as fragments in a FragmentManager, finding each one by the name() of
 * its Tab used as the tag. The constructor registers a back-stack listener, removes any fragments
 * left under Tab tags, then creates one slot object each for SEARCH, BOOKMARKS, PROFILE and
 * SETTING. selectTab makes a slot current and, if that tab's fragment is hidden, hides the visible
 * tab fragments and shows it in one transaction. The web, photo, back and current-child calls are
 * passed to the current slot; before a tab is selected they do nothing, return false or return
 * null.
 */
package ru.yandex.yandexcity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.HashMap;

import ru.yandex.yandexcity.screens.WhatIsNewFragment;
import ru.yandex.yandexcity.navigation.BookmarksTab;
import ru.yandex.yandexcity.navigation.ProfileTab;
import ru.yandex.yandexcity.navigation.SearchTab;
import ru.yandex.yandexcity.navigation.SettingsTab;
import ru.yandex.yandexcity.navigation.FragmentSlot;

public class FragmentNavigator {

    private final FragmentManager fragmentManager;
    /**
     * Null until selectTab finds a fragment for a tab; every method that passes calls to the slot
     * checks it first.
     */
    private FragmentSlot currentTab;
    /**
     * Maps a Tab to its slot object; SPLASH and PHOTOS have no entry, so get returns null for
     * them.
     */
    private HashMap tabs = new HashMap();

    public FragmentNavigator(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Field initializers run before the constructor body, so backStackListener is already set
        // here although it is declared further down.
        this.fragmentManager.addOnBackStackChangedListener(backStackListener);
        removeTabFragments();
        tabs.put(Tab.SEARCH, new SearchTab(this));
        tabs.put(Tab.BOOKMARKS, new BookmarksTab(this));
        tabs.put(Tab.PROFILE, new ProfileTab(this));
        tabs.put(Tab.SETTING, new SettingsTab(this));
    }

    /**
     * Removes, in a single transaction, every fragment whose tag equals any Tab name, SPLASH and
     * PHOTOS included.
     */
    private void removeTabFragments() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Tab tab : Tab.values()) {
            Fragment fragment = fragmentManager.findFragmentByTag(tab.name());
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }
        // Lets the commit go through even after the state has been saved, where plain commit would
        // throw.
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the removal now, so later findFragmentByTag calls no longer find the removed
        // fragments.
        fragmentManager.executePendingTransactions();
    }

    private FragmentManager.OnBackStackChangedListener backStackListener = new BackStackListener(this);

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void showSplash() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment splashFragment = fragmentManager.findFragmentByTag(Tab.SPLASH.name());
        if (splashFragment == null) {
            splashFragment = new WhatIsNewFragment();
            fragmentTransaction.add(R.id.container_layout, splashFragment, Tab.SPLASH.name());
        }
        // The fragment is shown whether it was found or just added; plain commit throws if the
        // activity state has already been saved.
        fragmentTransaction.show(splashFragment);
        fragmentTransaction.commit();
    }

    public SearchTab getSearchTab() {
        return (SearchTab) tabs.get(Tab.SEARCH);
    }

    public BookmarksTab getBookmarksTab() {
        return (BookmarksTab) tabs.get(Tab.BOOKMARKS);
    }

    public ProfileTab getProfileTab() {
        return (ProfileTab) tabs.get(Tab.PROFILE);
    }

    public SettingsTab getSettingTab() {
        return (SettingsTab) tabs.get(Tab.SETTING);
    }

    public void passArgsToTab(String tile, String url) {
        if (currentTab != null) {
            currentTab.showWeb(tile, url);
        }
    }

    public void showGeoObject(GeoObject object, int stars, boolean focus) {
        if (currentTab != null) {
            currentTab.showPhotos(object, stars, focus);
        }
    }

    public boolean goBack() {
        // False when no tab is selected, otherwise whatever popChild reports.
        return currentTab != null && currentTab.popChild();
    }

    /**
     * Checks every Tab, SPLASH and PHOTOS included, and returns in enum order those whose tagged
     * fragment exists and is visible.
     */
    public ArrayList getVisibleTabs() {
        ArrayList<Tab> visible = new ArrayList<Tab>();
        for (Tab tab : Tab.values()) {
            Fragment fragment = fragmentManager.findFragmentByTag(tab.name());
            if (fragment != null && fragment.isVisible()) {
                visible.add(tab);
            }
        }
        return visible;
    }

    /**
     * Get current child of the tab.
     *
     * @return Current child of the tab or null if no tab is selected.
     */
    public Fragment getCurrentFragment() {
        return currentTab != null ? currentTab.getCurrentChild() : null;
    }

    /**
     * Select tab.
     *
     * @param newTab Tab to select.
     * @return Whether tab was selected.
     */
    public boolean selectTab(Tab newTab) {
        // Selection needs a fragment already added under this tag; the only fragment this class
        // adds is the splash one.
        Fragment tabFragment = fragmentManager.findFragmentByTag(newTab.name());
        if (tabFragment != null) {
            // The current slot changes even when the fragment is already visible, in which case no
            // transaction runs.
            currentTab = (FragmentSlot) tabs.get(newTab);
            if (tabFragment.isHidden()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Collected before the show, so the hidden target tab is not in this list.
                final ArrayList<Tab> visibleTabs = getVisibleTabs();
                if (!visibleTabs.isEmpty()) {
                    // The enter and exit animation ids are set only when some fragment is about to
                    // be hidden.
                    fragmentTransaction.setCustomAnimations(2130968583, 2130968590);
                    for (Tab tab : visibleTabs) {
                        fragmentTransaction.hide(fragmentManager.findFragmentByTag(tab.name()));
                    }
                }
                fragmentTransaction.show(tabFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            // True means a fragment for the tab exists, whether or not a transaction ran.
            return true;
        } else {
            return false;
        }
    }
}
