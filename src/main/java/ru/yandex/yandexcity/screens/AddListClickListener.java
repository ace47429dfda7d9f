/*
 * Handles the new-list button: asks the sync manager to edit a list, passing a null PlaceInfo, and
 * logs lists.open-add-list-view.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;

class AddListClickListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;

    AddListClickListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cast fixes the type of the null argument as PlaceInfo.
        owner.presenter.getBookmarkManager().getSyncManager().editList((PlaceInfo) null);
        Analytics.INSTANCE.logEvent("lists.open-add-list-view");
    }
}
