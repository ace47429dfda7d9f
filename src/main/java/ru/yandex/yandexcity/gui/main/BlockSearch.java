/*
 * Wraps one MapKit search for a single recommendation entry. Construction starts the search at
 * once, and the stored session lets the owning view cancel it before a new refresh or after a
 * result arrives.
 */
package ru.yandex.yandexcity.gui.main;

import com.yandex.mapkit.search.Session;

import ru.yandex.yandexcity.presenters.catalog.Recommendation;

class BlockSearch {

    final Recommendation entry;
    final RecommendationsView recommendationsView;
    /**
     * Null when no request is in flight; cancel resets it, so a repeated cancel does nothing.
     */
    private Session session;

    public BlockSearch(RecommendationsView recommendationsView, Recommendation entry) {
        this.recommendationsView = recommendationsView;
        this.entry = entry;
        search();
    }

    final void cancel() {
        if (session != null) {
            session.cancel();
            session = null;
        }
    }

    final void search() {
        // Uses the entry's query and radius; the listener holds this object so its callbacks can
        // cancel or rerun this same search.
        session = recommendationsView.mainPresenter.getSearchService().searchAround(entry.searchQuery,
                entry.radiusKm,
                new BlockSearchListener(this));
    }
}
