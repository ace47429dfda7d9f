/*
 * Called when MapKit reports the offline cache cleared; reaches the settings fragment through the
 * confirm and click listeners and starts a new size calculation to update the display.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.offline_cache.OfflineCacheManager;

class ClearCacheCompletedListener implements OfflineCacheManager.ClearListener {
    final ClearCacheConfirmListener clearCacheListener;
    final MapKit mapKit;

    ClearCacheCompletedListener(ClearCacheConfirmListener clearCacheListener, MapKit mapKit) {
        this.clearCacheListener = clearCacheListener;
        this.mapKit = mapKit;
    }

    @Override
    public void onClearCompleted() {
        clearCacheListener.clearCacheListener.settingsFragment.refreshCacheSize(mapKit);
    }
}
