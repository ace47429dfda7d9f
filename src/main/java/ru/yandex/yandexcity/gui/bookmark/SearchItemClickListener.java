/*
 * Reports the row's GeoObject to the row's BookmarkDragListener as a removed bookmark when the
 * header is tapped. Both fields are read at tap time, and nothing happens when no listener is set.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;

class SearchItemClickListener implements View.OnClickListener {
    private final SearchItemView view;

    SearchItemClickListener(SearchItemView searchItemView) {
        this.view = searchItemView;
    }

    @Override
    public void onClick(View v) {
        if (view.selectionListener != null) {
            view.selectionListener.onBookmarkRemoved(view.geoObject);
        }
    }
}
