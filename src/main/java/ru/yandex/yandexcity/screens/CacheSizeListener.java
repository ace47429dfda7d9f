/*
 * Receives the offline map cache size calculated by MapKit and passes the byte count to the
 * settings fragment, which stores and displays it.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.offline_cache.OfflineCacheManager;

class CacheSizeListener implements OfflineCacheManager.SizeListener {
    final SettingsFragment settingsFragment;

    CacheSizeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onSizeCalculated(long value) {
        settingsFragment.showCacheSize(value);
    }
}
