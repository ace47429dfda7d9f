/*
 * Logs one analytics event each time the recommendations view scrolls into sight. The scrollLogged
 * flag on the view is set after logging and cleared whenever the view is hidden or off screen, so
 * each new appearance logs once.
 */
package ru.yandex.yandexcity.gui.main;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.cities.City;

class RecommendationsScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final RecommendationsView recommendationsView;

    RecommendationsScrollListener(RecommendationsView recommendationsView) {
        this.recommendationsView = recommendationsView;
    }

    @Override
    public void onScrollChanged() {
        Rect visibleRect = new Rect();
        if (recommendationsView.getVisibility() == View.VISIBLE
                && recommendationsView.getLocalVisibleRect(visibleRect)) {
            // With no store set yet nothing is logged and the flag stays false, so a later scroll
            // can still log.
            if (!recommendationsView.scrollLogged && recommendationsView.categoriesPresenter != null) {
                recommendationsView.scrollLogged = true;
                City current = recommendationsView.categoriesPresenter.getCurrentRegion();
                // The flag is already set here, so a missing region skips logging until the view
                // leaves and comes back.
                if (current != null) {
                    Analytics.INSTANCE.logEvent("main.show-recomendation",
                            new Pair<String, String>("city_name", current.localizedName),
                            new Pair<String, String>("city_id", current.cityId));
                }
            }
        } else {
            // Resetting arms logging for the next appearance.
            recommendationsView.scrollLogged = false;
        }
    }
}
