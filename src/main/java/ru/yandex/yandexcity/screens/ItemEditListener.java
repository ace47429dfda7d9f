/*
 * When the drag-sort list calls onItemEdit for a row, logs lists.open-edit-list-view with the list
 * title and asks the sync manager to edit that list.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.dragsortlist.DragEndListener;
import ru.yandex.yandexcity.place.PlaceInfo;

class ItemEditListener implements DragEndListener {
    final BookmarkGroupsFragment owner;

    ItemEditListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onItemEdit(int position) {
        // position goes straight to adapter.getItem, so it must be an adapter index.
        final PlaceInfo placeInfo = (PlaceInfo) owner.adapter.getItem(position);

        Analytics.INSTANCE.logEvent("lists.open-edit-list-view",
                new Pair<String, String>("title", placeInfo.getTitle()));

        owner.presenter.getBookmarkManager().getSyncManager().editList(placeInfo);
    }
}
