/*
 * Negative button of the clear-cache confirmation dialog: it only dismisses the dialog, so the
 * cache and the shown size stay unchanged.
 */
package ru.yandex.yandexcity.screens;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener clearCacheListener;

    ClearCacheCancelListener(ClearCacheClickListener clearCacheListener) {
        this.clearCacheListener = clearCacheListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
