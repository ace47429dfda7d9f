/*
 * Forwards a tap on the add-organization item to SettingsFragment.openAddOrganization after
 * logging an analytics event; that method builds the request from the last known location.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class AddOrganizationClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    AddOrganizationClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.logEvent("settings.add-organization");
        settingsFragment.openAddOrganization();
    }
}
