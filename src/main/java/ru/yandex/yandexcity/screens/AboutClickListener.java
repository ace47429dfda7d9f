/*
 * Handles a tap on the settings About item: logs an analytics event, then, through the host
 * activity cast to AppComponent, has the fragment navigator's settings tab show About.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;

class AboutClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    AboutClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.logEvent("settings.open-about-view");
        ((AppComponent) settingsFragment.getActivity()).getFragmentNavigator().getSettingTab().showAbout();
    }
}
