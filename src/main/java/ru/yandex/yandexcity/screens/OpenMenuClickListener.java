/*
 * Click handler for MainFragment's create-note menu button; it opens the navigation drawer through
 * the search helper.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
    final MainFragment owner;

    OpenMenuClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.appComponent.getSearchHelper().openDrawer();
    }
}
