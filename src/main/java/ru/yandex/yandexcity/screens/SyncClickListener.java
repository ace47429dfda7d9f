/*
 * Starts bookmark synchronization through the presenter's sync presenter when the sync button is
 * tapped.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class SyncClickListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;

    SyncClickListener(BookmarkGroupsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.getSyncPresenter().startSync();
    }
}
