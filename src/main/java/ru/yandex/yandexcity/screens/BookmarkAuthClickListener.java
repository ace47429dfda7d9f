/*
 * Click handler that starts authorization in the stored activity. Completion goes to a new
 * AuthCompletionListener, which reaches back through this object's owner field to reset the groups
 * adapter.
 */
package ru.yandex.yandexcity.screens;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import ru.yandex.yandexcity.auth.data.AuthManager;

class BookmarkAuthClickListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;
    final FragmentActivity activity;
    BookmarkAuthClickListener(BookmarkGroupsFragment fragment, FragmentActivity activity) {
        owner = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthManager.authorize(activity, new AuthCompletionListener(this));
    }
}
