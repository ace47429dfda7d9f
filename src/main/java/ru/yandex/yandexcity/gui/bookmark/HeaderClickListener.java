/*
 * Forwards taps on the group list header to the list view's ExpansionListener. It does nothing
 * when no listener is set, and makes the same onExpand call as a drag past the top.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    private final BookmarkGroupGeoListView listView;

    HeaderClickListener(BookmarkGroupGeoListView bookmarkGroupGeoListView) {
        this.listView = bookmarkGroupGeoListView;
    }

    @Override
    public void onClick(View v) {
        if (listView.listener != null) {
            listView.listener.onExpand();
        }
    }
}
