/*
 * Navigation inside the settings tab. showSettings resets the tab to a SettingsFragment home,
 * clearing backStack as the other tabs' home methods do. showAbout pushes the about screen on top,
 * so a back press returns to settings.
 */
package ru.yandex.yandexcity.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ListIterator;

import ru.yandex.yandexcity.FragmentNavigator;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.Tab;
import ru.yandex.yandexcity.screens.AboutFragment;
import ru.yandex.yandexcity.screens.NestedFragmentFour;
import ru.yandex.yandexcity.screens.SettingsFragment;

public class SettingsTab extends FragmentSlot {
	public SettingsTab(FragmentNavigator activity) {
		super(activity, NestedFragmentFour.class, R.id.activity_main_bottombar_settings, Tab.SETTING);
	}

	/**
	 * Commits only when the settings screen is not already visible; otherwise the only effect is
	 * that backStack is emptied.
	 */
	public void showSettings() {
		final Fragment child = findChildFragment(SettingsPage.SETTING.name());
		final FragmentManager fm = currentFragment.getChildFragmentManager();
		final FragmentTransaction transaction = fm.beginTransaction();
		// detach all that are in backstack except for the settings fragment
		final ListIterator iterator = backStack.listIterator();
		while (iterator.hasNext()) {
			Fragment fragment = (Fragment) iterator.next();
			if (!fragment.equals(child)) {
				transaction.detach(fragment);
			}
		}
		backStack.clear();
		if (prepareTransaction(transaction, false) && !isChildVisible(SettingsPage.SETTING.name())) {
			transaction.setCustomAnimations(R.anim.enterfromleft, R.anim.exitfromright);
		}
		if (!isChildVisible(SettingsPage.SETTING.name())) {
			final Fragment newChild;
			if (child != null) {
				newChild = child;
			} else {
				// Created on first use and added under the SETTING tag, so later calls find and
				// reuse it.
				newChild = new SettingsFragment();
				transaction.add(containerId, newChild, SettingsPage.SETTING.name());
			}
			final Fragment previousFragment = fm.findFragmentById(containerId);
			if (previousFragment != null) {
				transaction.remove(previousFragment);
			}
			transaction.show(newChild);
			transaction.commit();
		}
	}
	
	public void showAbout() {
		showFragment(new AboutFragment(), SettingsPage.ABOUT.name());
	}
}
