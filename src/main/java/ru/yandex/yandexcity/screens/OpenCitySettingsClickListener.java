/*
 * Click handler for MainFragment's select-city button; it opens the all-categories view of the
 * search tab.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class OpenCitySettingsClickListener implements View.OnClickListener {
    final MainFragment owner;

    OpenCitySettingsClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.appComponent.getFragmentNavigator().getSearchTab().openAllCategories();
    }
}
