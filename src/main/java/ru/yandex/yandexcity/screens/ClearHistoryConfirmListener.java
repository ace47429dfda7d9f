/*
 * OK button of the clear-history dialog built by ClearHistoryClickListener; it runs only after the
 * user confirms, and it reaches the fragment and host activity through that click listener.
 */
package ru.yandex.yandexcity.screens;

import android.content.DialogInterface;

import com.yandex.mapkit.suggest.HistoryManager;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener clearHistoryListener;

    ClearHistoryConfirmListener(ClearHistoryClickListener clearHistoryListener) {
        this.clearHistoryListener = clearHistoryListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires the host activity to implement AppComponent, which supplies the
        // history manager used below.
        AppComponent activity = (AppComponent) clearHistoryListener.settingsFragment.getActivity();
        // Clears the search history, which the history manager keeps, then notifies the fragment
        // and reports the event.

        HistoryManager historyManager = activity.getHistoryManager();
        historyManager.clear();
        clearHistoryListener.settingsFragment.onHistoryCleared(historyManager);
        Analytics.INSTANCE.logEvent("settings.clear-search-history");
    }
}
