/*
 * Reacts to an account change on the bookmark groups screen: it rebuilds the adapter first, then,
 * if the bookmarks tab is showing content and no user is logged in, switches the search tab to its
 * categories.
 */
package ru.yandex.yandexcity.screens;

import android.support.v4.app.FragmentActivity;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class AuthRefreshListener implements AuthListener {
    final BookmarkGroupsFragment owner;
    AuthRefreshListener(BookmarkGroupsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult() {
        owner.resetAdapter();
        final FragmentActivity activity = owner.getActivity();
        // The activity null check comes before isLoggedIn, so a detached fragment skips the tab
        // switch.
        if (owner.presenter.getFragmentNavigator().getBookmarksTab().isContentShown() && activity != null && !AuthManager.isLoggedIn(activity)) {
            owner.presenter.getFragmentNavigator().getSearchTab().showCategories();
        }
    }
}
