/*
 * A search session that can be rerun with new parameters, adding two resubmit forms to the
 * pageable session it extends. One sends only new bounds, as a serialized GeoBounds. The other
 * packs queries, sort type and center into one archive buffer.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.search.RepeatableSession;
import ru.yandex.maps.mapkit.search.SearchMetadata$SortType;

public class RepeatableSessionBinding extends PageableSessionBinding implements RepeatableSession
{
    public RepeatableSessionBinding(long sessionNative, long managerListenerPtr)
    {
        super(sessionNative, managerListenerPtr);
    }

    public void resubmit(GeoBounds bounds)
    {
        resubmitNative(JniHelpers.serialize(bounds));
    }

    public void resubmit(ArrayList queries, SearchMetadata$SortType sortType, GeoPoint center)
    {
        // Fields are written in the order queries, sort type, center, and resubmitNative2 receives
        // them as one buffer. That order is therefore part of the format shared with native code.
        ByteBufferArchiveWriter writer = new ByteBufferArchiveWriter(true);
        writer.addOptionalList(queries, null);
        writer.addOptionalEnum(sortType, SearchMetadata$SortType.class);
        writer.addOptionalStruct(center, GeoPoint.class);

        resubmitNative2(writer.getBuffer());
    }

    private native void resubmitNative(ByteBuffer bounds);
    private native void resubmitNative2(ByteBuffer queries);
}
