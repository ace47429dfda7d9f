/*
 * Receives the recent-history result for the history page and rebuilds its rows. It shows the
 * empty view instead when there is nothing to list or the request failed. Each row carries its
 * history text both as label and as tag, and HistoryItemClickListener reads the tag on tap.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.suggest.HistoryItem;
import com.yandex.mapkit.suggest.HistoryManager;

import java.util.List;

class HistoryResponseListener implements HistoryManager.HistoryListener {
    final View emptyView;
    final LinearLayout listLayout;
    final CategoryPagerAdapter pagerAdapter;

    HistoryResponseListener(CategoryPagerAdapter pagerAdapter, LinearLayout list, View emptyView) {
        this.pagerAdapter = pagerAdapter;
        this.listLayout = list;
        this.emptyView = emptyView;
    }

    public void onHistoryResponse(List<HistoryItem> items) {
        // Null and empty results are handled the same way.
        if (items == null || items.isEmpty()) {
            listLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Old rows are removed first because refreshHistoryPage hands in the same list layout
            // for each new response.
            listLayout.removeAllViews();
            for (HistoryItem item : items) {
                View layout = View.inflate(pagerAdapter.context, 2130903181, null);
                TextView titleView = (TextView) layout.findViewById(2131427798);
                titleView.setOnClickListener(new HistoryItemClickListener(this));
                titleView.setTag(item.getText());
                titleView.setText(item.getText());
                listLayout.addView(layout);
            }
        }
    }

    public void onHistoryError(com.yandex.runtime.Error error) {
        // Any old rows stay in the list but are hidden behind the empty view.
        listLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
