/*
 * Starts native searches and returns session bindings for them. Each request method turns a
 * possibly null SearchListener into a native listener handle, which is zero when there is no
 * listener. It passes the request arguments and that handle to a native call, and gives the
 * session binding both the session handle and the listener handle. Area and center searches
 * serialize their geometry together with the options into one buffer and return repeatable
 * sessions. Lookup by oid returns a plain session, while reverse search and what's-here pass raw
 * coordinates and return pageable sessions.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.search.PageableSession;
import ru.yandex.maps.mapkit.search.RepeatableSession;
import ru.yandex.maps.mapkit.search.SearchListener;
import ru.yandex.maps.mapkit.search.SearchManager;
import ru.yandex.maps.mapkit.search.SearchOptions;
import ru.yandex.maps.mapkit.search.Session;

public class SearchManagerBinding extends NativeObject implements SearchManager {
    public SearchManagerBinding(long nativeRef)
    {
        super(nativeRef);
    }

    public void dispose()
    {
        releaseNative();
        resetNative();
    }

    protected void finalize()
    {
        checkReleasedOnFinalize();
    }

    public RepeatableSession submit(String query, GeoBounds area, SearchOptions options, SearchListener listener)
    {
        // A null listener is sent as zero instead of a native handle. The same value goes to the
        // session binding, which stores it alongside the session handle.
        long listenerNative = listener == null ? 0 : createSearchListenerNative(listener);
        // Bounds and options share one buffer, so native code reads them in the order they are
        // given to serialize.
        long sessionNative = submitNative(JniHelpers.serialize(area, options), query, listenerNative);
        return new RepeatableSessionBinding(sessionNative, listenerNative);
    }

    public RepeatableSession submit(String query, GeoPoint center, SearchOptions options, SearchListener listener)
    {
        long listenerNative = listener == null ? 0 : createSearchListenerNative(listener);
        // Same as the bounds variant, but the buffer starts with the center point and goes to
        // submitNative2.
        long sessionNative = submitNative2(JniHelpers.serialize(center, options), query, listenerNative);
        return new RepeatableSessionBinding(sessionNative, listenerNative);
    }

    public Session searchByOid(String oid, int featureId, SearchListener listener)
    {
        long listenerNative = listener == null ? 0 : createSearchListenerNative(listener);
        long sessionNative = searchByOidNative(oid, featureId, listenerNative);
        return new SessionBinding(sessionNative, listenerNative);
    }

    public PageableSession reverseSearch(GeoPoint point, SearchListener listener)
    {
        long searchListener = listener == null ? 0 : createSearchListenerNative(listener);
        // Coordinates are passed as latitude then longitude; a null point throws
        // NullPointerException.
        long session = reverseSearchNative(point.getLatitude(), point.getLongitude(), searchListener);

        return new PageableSessionBinding(session, searchListener);
    }

    public PageableSession whatsHere(GeoPoint center, int count, SearchListener listener)
    {
        long searchListener = listener == null ? 0 : createSearchListenerNative(listener);
        // count goes to native code unchanged alongside the center coordinates.
        long session = whatsHereNative(center.getLatitude(), center.getLongitude(), count, searchListener);

        return new PageableSessionBinding(session, searchListener);
    }

    private static native long createSearchListenerNative(SearchListener listener);
    private native long submitNative(ByteBuffer bytes, String query, long searchListener);
    private native long submitNative2(ByteBuffer bytes, String query, long searchListener);
    private native long reverseSearchNative(double latitude, double longitude, long searchListener);
    private native long searchByOidNative(String oid, int featureId, long searchListener);
    private native long whatsHereNative(double latitude, double longitude, int count, long searchListener);
    private native void releaseNative();
}
