/*
 * Back-stack listener that holds the FragmentNavigator which registers it with the fragment
 * manager.
 */
package ru.yandex.yandexcity;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final FragmentNavigator navigator;

    BackStackListener(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onBackStackChanged() {
    }
}
