/*
 * Reorders the adapter when the drag-sort list reports a move: removes the item at from, inserts
 * it at to and refreshes the list; equal indices change nothing.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.dragsortlist.DragStartListener;
import ru.yandex.yandexcity.place.PlaceInfo;

class ItemMoveListener implements DragStartListener {
    final BookmarkGroupsFragment owner;

    ItemMoveListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemMoved(int from, int to) {
        if (from != to) {
            final PlaceInfo placeInfo = (PlaceInfo) owner.adapter.getItem(from);
            owner.adapter.removeItem(placeInfo);
            owner.adapter.insertItem(placeInfo, to);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
