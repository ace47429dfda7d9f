/*
 * Negative button of the clear-history confirmation dialog: it only dismisses the dialog, so the
 * search history is left as it is.
 */
package ru.yandex.yandexcity.screens;

import android.content.DialogInterface;

class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener clearHistoryListener;

    ClearHistoryCancelListener(ClearHistoryClickListener clearHistoryListener) {
        this.clearHistoryListener = clearHistoryListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
