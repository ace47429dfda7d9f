/*
 * Route button handler. When routes should come first and the sheet already has a routes list, it
 * shows the app picker; otherwise it asks the sheet to show routes, and without a sheet it does
 * nothing.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

class RouteClickListener implements View.OnClickListener {
    final CardFragmentButtonsView view;

    RouteClickListener(CardFragmentButtonsView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.routeSheet != null) {
            if (this.view.routesFirst && this.view.routeSheet.getRoutes() != null) {
                this.view.showApps();
            } else {
                this.view.routeSheet.showRoutes();
            }
        }
    }
}
