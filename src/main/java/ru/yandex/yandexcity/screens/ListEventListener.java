/*
 * Forwards per-item list events by position to the fragment's listPresenter, and opens a place
 * card when a bookmark is picked outside selection mode.
 */
package ru.yandex.yandexcity.screens;

import static ru.yandex.yandexcity.geo.GeoObjectUtils.getCategoryName;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.getMetadataType;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.getOid;
import static ru.yandex.yandexcity.geo.GeoObjectUtils.getUri2;

import android.util.Pair;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.presenters.bookmark.BookmarkDragListener;
import ru.yandex.yandexcity.analytics.Analytics;

/**
 * Listener for bookmark group main list
 */
class ListEventListener implements BookmarkDragListener {
    final PlaceListFragment owner;

    ListEventListener(PlaceListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemEdit(int position) {
        // Positions are passed on unchanged; the presenter owns the list and interprets them.
        owner.listPresenter.saveBookmarkAt(position);
    }

    @Override
    public void onItemRemoved(int position) {
        owner.listPresenter.removeBookmarkAt(position);
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Both positions go to the presenter, which performs the reorder; the group itself is only
        // updated when edits are saved.
        owner.listPresenter.moveBookmark(from, to);
    }

    @Override
    public void onBookmarkRemoved(GeoObject obj) {
        if (!owner.listPresenter.isSelectionMode()) {
            // not in edit mode, open the place selected
            owner.hostActivity.getFragmentNavigator().getBookmarksTab().showBookmarkCard(owner.bookmarkGroupId, obj, true);

            // Logged only when a card is opened; every field comes from the selected object via
            // GeoObjectUtils.
            Analytics.INSTANCE.logEvent("list.open-place-view",
                    new Pair("source", "serp"),
                    new Pair("category", getCategoryName(obj)),
                    new Pair("oid", getOid(obj)),
                    new Pair("uri", getUri2(obj)),
                    new Pair("base", getMetadataType(obj)),
                    new Pair("name", obj.getName())
            );
        }
    }
}
