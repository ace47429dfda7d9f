/*
 * Removes the list at the reported position from the adapter, refreshes the view and logs the
 * removal twice: as edit-list-view.delete-list with key name and as lists.delete-list with key
 * title.
 */
package ru.yandex.yandexcity.screens;

import android.util.Pair;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.dragsortlist.DragMoveListener;
import ru.yandex.yandexcity.place.PlaceInfo;

class ItemRemoveListener implements DragMoveListener {
    final BookmarkGroupsFragment owner;

    ItemRemoveListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemRemoved(int position) {
        // The item is read before removal, so its title is still at hand for both events.
        final PlaceInfo placeInfo = (PlaceInfo) owner.adapter.getItem(position);
        owner.adapter.removeItem(placeInfo);
        owner.adapter.notifyDataSetChanged();
        Analytics.INSTANCE.logEvent("edit-list-view.delete-list",
                new Pair<String, String>("name", placeInfo.getTitle()));

        Analytics.INSTANCE.logEvent("lists.delete-list",
                new Pair<String, String>("title", placeInfo.getTitle()));
    }
}
