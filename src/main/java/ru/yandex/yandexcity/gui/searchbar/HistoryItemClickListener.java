/*
 * Handles a tap on a history row. It logs the row's text, taken from the view's tag, then forwards
 * the view to the pager adapter's shared item click listener.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.util.Pair;
import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryResponseListener listener;

    HistoryItemClickListener(HistoryResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.logEvent("suggest.open-history", new Pair[]{new Pair("text", (String) v.getTag())});
        listener.pagerAdapter.itemClickListener.onClick(v);
    }
}
