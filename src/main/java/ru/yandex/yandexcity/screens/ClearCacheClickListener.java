/*
 * Opens a cancelable confirmation dialog when the clear-cache item is tapped; the cache is cleared
 * only if the user presses OK, in ClearCacheConfirmListener.
 */
package ru.yandex.yandexcity.screens;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.R;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    ClearCacheClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setCancelable(true);
        builder.setMessage(R.string.settings_clear_cache_dlg);
        // Both buttons receive this listener so they can reach the settings fragment through it;
        // the cancel side just dismisses.
        builder.setPositiveButton(android.R.string.ok, new ClearCacheConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, new ClearCacheCancelListener(this));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
