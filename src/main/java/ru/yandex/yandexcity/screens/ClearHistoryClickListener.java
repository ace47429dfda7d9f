/*
 * Shows a cancelable OK/cancel dialog when the clear-history item is tapped; nothing is cleared
 * until the user confirms through ClearHistoryConfirmListener.
 */
package ru.yandex.yandexcity.screens;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.R;

class ClearHistoryClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    ClearHistoryClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setCancelable(true);
        builder.setMessage(R.string.settings_clear_history_dlg);
        // Each dialog button gets this listener, giving it a path back to the settings fragment
        // and its activity.
        builder.setPositiveButton(android.R.string.ok, new ClearHistoryConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, new ClearHistoryCancelListener(this));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
