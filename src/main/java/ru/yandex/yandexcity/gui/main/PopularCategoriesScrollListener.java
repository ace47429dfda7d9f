/*
 * Logs one "shown" analytics event each time the featured-categories view comes into sight while
 * scrolling. The shownLogged flag on the view is set after logging and cleared when the view is
 * hidden or off screen, so the next appearance logs again.
 */
package ru.yandex.yandexcity.gui.main;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.cities.City;

class PopularCategoriesScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final PopularCategoriesView popularView;

    PopularCategoriesScrollListener(PopularCategoriesView popularCategoriesView) {
        popularView = popularCategoriesView;
    }

    @Override
    public void onScrollChanged() {
        Rect visibleRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen, so this branch
        // means the view is at least partly visible.
        if (popularView.getVisibility() == View.VISIBLE && popularView.getLocalVisibleRect(visibleRect)) {
            // While categories are null the flag stays false, so the event is logged on a later
            // scroll once categories arrive.
            if (!popularView.shownLogged && popularView.categories != null) {
                popularView.shownLogged = true;
                City current = popularView.categories.getCurrentRegion();
                // The flag is already set at this point, so a missing region skips logging until
                // the view leaves the screen and returns.
                if (current != null) {
                    Analytics.INSTANCE.logEvent("main.show-featured-categories",
                            new Pair<String, String>("city_name", current.localizedName),
                            new Pair<String, String>("city_id", current.cityId));
                }
            }
        } else {
            popularView.shownLogged = false;
        }
    }
}
