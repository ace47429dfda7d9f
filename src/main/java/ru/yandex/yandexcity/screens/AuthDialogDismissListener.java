/*
 * Click handler that stops the bookmark-list auth dialog from showing again by writing false for
 * enable_bookmark_list_auth_dialog into the fragment's selectCityPrefs.
 */
package ru.yandex.yandexcity.screens;

import android.content.SharedPreferences;
import android.view.View;

class AuthDialogDismissListener implements View.OnClickListener {
    final BookmarkGroupsFragment owner;
    AuthDialogDismissListener(BookmarkGroupsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // dismiss the dialog permanently
        final SharedPreferences.Editor editor = owner.selectCityPrefs.edit();
        editor.putBoolean("enable_bookmark_list_auth_dialog",
                false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the click does not block.
        editor.apply();
    }
}
