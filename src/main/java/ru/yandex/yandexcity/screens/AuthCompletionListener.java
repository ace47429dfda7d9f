/*
 * Auth callback created by BookmarkAuthClickListener; when authorization reports a result, it
 * rebuilds the bookmark groups list through the click listener's owning fragment.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthCompletionListener implements AuthListener {
    final BookmarkAuthClickListener parent;

    AuthCompletionListener(BookmarkAuthClickListener bookmarkAuthClickListener) {
        parent = bookmarkAuthClickListener;
    }

    @Override
    public void onResult() {
        parent.owner.resetAdapter();
    }
}
