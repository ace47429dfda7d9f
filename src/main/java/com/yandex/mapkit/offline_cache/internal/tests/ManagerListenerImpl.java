/*
 * Test listener that sends the region count and the names of at most the first three regions to
 * boostMessage on each list update. State updates are ignored.
 */
package com.yandex.mapkit.offline_cache.internal.tests;

import com.yandex.mapkit.offline_cache.OfflineCacheManagerListener;
import com.yandex.mapkit.offline_cache.Region;

class ManagerListenerImpl implements OfflineCacheManagerListener {
    final Bindings bindings;

    ManagerListenerImpl(Bindings b) {
        bindings = b;
    }

    public void onListUpdated() {
        Bindings.boostMessage(String.format("regions count: %d",
                bindings.manager.getRegions().size()));

        // With five regions, names 0 to 2 are sent; with two regions, both are sent.
        int Ntop = 3;
        for (int i = 0; i < Ntop && i < bindings.manager.getRegions().size(); i++)
            Bindings.boostMessage("Region name: " +
                    bindings.manager.getRegions().get(i).getName());
    }

    public void onRegionStateUpdated(Region region) {
    }
};
