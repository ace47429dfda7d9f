/*
 * Test region listener that reports only progress, as "name: progress", through boostMessage. The
 * state and error callbacks do nothing.
 */
package com.yandex.mapkit.offline_cache.internal.tests;

import com.yandex.mapkit.offline_cache.Region;
import com.yandex.mapkit.offline_cache.RegionListener;

class RegionListenerImpl implements RegionListener
{
    /**
     * Private, so Java code in other classes cannot create an instance with new.
     */
    private RegionListenerImpl() {}

    public void onRegionStateChanged(Region region) {}

    public void onRegionProgress(Region region)
    {
        Bindings.boostMessage(region.getName() + ": " + region.getProgress());
    }

    public void onRegionError(Region region, com.yandex.runtime.Error error) {}
}
