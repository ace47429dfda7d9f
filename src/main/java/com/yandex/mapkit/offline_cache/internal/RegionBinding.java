/*
 * Java view of a native region object. Every Region method is a native call working on the held
 * NativeObject, so the Java side keeps no region data of its own. The subscription field ties
 * listener handling to createRegionListener, which builds a native listener around a Java
 * RegionListener.
 */
package com.yandex.mapkit.offline_cache.internal;

import com.yandex.mapkit.LocalizedValue;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.offline_cache.Region;
import com.yandex.mapkit.offline_cache.RegionListener;
import com.yandex.mapkit.offline_cache.RegionState;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

import java.util.List;

public class RegionBinding implements Region
{
    /**
     * Created once per binding with this binding as its owner; its createNativeListener delegates
     * to createRegionListener.
     */
    private Subscription regionListenerSubscription = new RegionListenerSubscription(this);
    /**
     * Handle the native methods operate on, set once by the constructor.
     */
    protected final NativeObject nativeObject;

    protected RegionBinding(NativeObject nativeObject)
    {
        this.nativeObject = nativeObject;
    }

    public native String getName();

    public native String getCountry();

    public native List getCities();

    public native boolean mayBeOutOfAvailableSpace();

    public native Point getCenter();

    public native RegionState getState();

    public native LocalizedValue getDownloadSize();

    public native float getProgress();

    public native int getRegionId();

    public native void pause();

    public native void start();

    public native void stop();

    public native long getReleaseTime();

    public native boolean isOutdated();

    public native boolean isValid();

    public native void addListener(RegionListener listener);

    public native void removeListener(RegionListener listener);
    
    static native NativeObject createRegionListener(RegionListener listener);
}
