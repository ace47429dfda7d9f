/*
 * OK button of the clear-cache dialog: starts an asynchronous MapKit cache clear, shows a size of
 * zero right away, and logs an analytics event.
 */
package ru.yandex.yandexcity.screens;

import android.content.DialogInterface;

import com.yandex.mapkit.MapKit;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener clearCacheListener;

    ClearCacheConfirmListener(ClearCacheClickListener clearCacheListener) {
        this.clearCacheListener = clearCacheListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppComponent activity = (AppComponent) clearCacheListener.settingsFragment.getActivity();
        MapKit mapKit = activity.getMapKit();
        mapKit.getOfflineCacheManager().clear(new ClearCacheCompletedListener(this, mapKit));
        // The display drops to 0 immediately, which also disables the clear button; the real size
        // is recalculated once the clear completes.
        clearCacheListener.settingsFragment.cacheSize = 0;
        clearCacheListener.settingsFragment.showCacheSize(0);
        Analytics.INSTANCE.logEvent("settings.clear-map-cache");
    }
}
