/*
 * A suggest manager bound to native code, with a listener handle fixed at construction. submit
 * packs the required area and optional center into one archive buffer and sends it with the query.
 * cancel forwards to native code, and dispose releases the manager and then the listener
 * interface.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.suggest.SuggestManager;

public class SuggestManagerBinding extends NativeObject implements SuggestManager {
    public SuggestManagerBinding(long nativeRef, long listenerPtr)
    {
        super(nativeRef);
        this.listenerPtr = listenerPtr;
    }

    public void submit(String query, GeoBounds area, GeoPoint center)
    {
        ByteBufferArchiveWriter writer = new ByteBufferArchiveWriter(true);
        // Area is written as a required struct and center as an optional one, in that order, so
        // the buffer layout is area then center.
        writer.addStruct(area, GeoBounds.class);
        writer.addOptionalStruct(center, GeoPoint.class);

        submitNative(query, writer.getBuffer());
    }

    public void cancel()
    {
        cancelNative();
    }

    public void dispose()
    {
        releaseNative();
        resetNative();

        // The listener pointer is held by this binding and set to zero once released.
        JniHelpers.releaseInterface(listenerPtr);
        listenerPtr = 0;
    }

    protected void finalize()
    {
        checkReleasedOnFinalize();
    }

    private native void submitNative(String query, ByteBuffer args);
    private native void cancelNative();
    private native void releaseNative();

    private long listenerPtr;
}
