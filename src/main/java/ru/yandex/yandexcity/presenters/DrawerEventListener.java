/*
 * Listens to the navigation drawer on behalf of the menu presenter. It logs an analytics event
 * each time the drawer opens and hides the soft keyboard while the drawer slides.
 */
package ru.yandex.yandexcity.presenters;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class DrawerEventListener implements DrawerLayout.DrawerListener {

    final MenuPresenter presenter;

    DrawerEventListener(MenuPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Analytics.INSTANCE.logEvent("menu.appear");
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Runs on every slide step and uses the decor view's window token, so the keyboard is
        // hidden whichever view in the window holds focus; flags 0 request no extra options.
        this.presenter.inputMethodManager.hideSoftInputFromWindow(
                this.presenter.activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
