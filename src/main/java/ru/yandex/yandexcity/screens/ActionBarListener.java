package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.BackPressHandler;
import ru.yandex.yandexcity.presenters.AppComponent;

class ActionBarListener implements BackPressHandler {
    final SettingsFragment settingsFragment;

    ActionBarListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean handleBack() {
        ((AppComponent) settingsFragment.getActivity()).getSearchHelper().openDrawer();
        // Back from the action bar opens the drawer and always reports the press as
        // handled.
        return true;
    }
}
