/*
 * Subscription that turns a Java RegionListener into a native listener object by delegating to
 * RegionBinding.createRegionListener.
 */
package com.yandex.mapkit.offline_cache.internal;

import com.yandex.mapkit.offline_cache.RegionListener;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

class RegionListenerSubscription extends Subscription<RegionListener>
{
    final RegionBinding binding;

    RegionListenerSubscription(RegionBinding binding)
    {
        this.binding = binding;
    }

    public NativeObject createNativeListener(RegionListener listener)
    {
        return RegionBinding.createRegionListener(listener);
    }
}
