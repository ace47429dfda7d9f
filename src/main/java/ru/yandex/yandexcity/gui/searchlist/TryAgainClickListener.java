/*
 * Retries the search from the status area: logs a try-again analytics event and resubmits the
 * parent presenter's default search. Does nothing while the list has no presenter.
 */
package ru.yandex.yandexcity.gui.searchlist;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class TryAgainClickListener implements View.OnClickListener {
    final SearchListView listView;

    TryAgainClickListener(SearchListView searchListView) {
        listView = searchListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.presenter != null) {
            Analytics.INSTANCE.logEvent("search.try-again");
            listView.presenter.getParentPresenter().getSearchService().getDefaultSearch().resubmit();
        }
    }
}
