/*
 * Attached to the feedback item in settings; a tap only shows the fragment's short not-implemented
 * toast.
 */
package ru.yandex.yandexcity.screens;

import android.view.View;

class NotImplementedClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    NotImplementedClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.showNotImplemented();
    }
}
