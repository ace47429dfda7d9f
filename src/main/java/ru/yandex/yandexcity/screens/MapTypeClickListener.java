/*
 * One listener shared by all map-type buttons; it passes the clicked view to the fragment, which
 * matches it against each button.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class MapTypeClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    MapTypeClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.onMapTypeClicked(v);
    }
}
