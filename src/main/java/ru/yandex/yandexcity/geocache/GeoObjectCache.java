/*
 * Stores MapKit GeoObjects as serialized blobs in a SQLite table keyed by uri, and reads them
 * back. Both methods go through the process-wide GeoObjectCacheHelper, so every instance of this
 * class works on the same database file. Errors are caught and printed rather than thrown, so a
 * failed lookup returns null and a failed write is only logged.
 */
package ru.yandex.yandexcity.geocache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.geo.Utils2;

/**
 * This class is responsible for caching serialized GeoObjects
 */
public class GeoObjectCache {
    /**
     * Shared helper obtained from GeoObjectCacheHelper.getInstance; each call opens its database
     * through it.
     */
    private final GeoObjectCacheHelper cacheHelper;

    public GeoObjectCache(Context context) {
        cacheHelper = GeoObjectCacheHelper.getInstance(context);
    }

    /**
     * Returns null when no row matches: moveToFirst's result is not checked, so reading the blob
     * from the empty cursor throws, and the outer catch turns that into a null result.
     */
    public GeoObject getGeoObject(String uri) {
        GeoObject result = null;

        Cursor query = null;
        try {
            query = cacheHelper.getReadableDatabase().query("geo_object_cache", null, "uri=?", new String[]{uri}, null, null, null);
            query.moveToFirst();
            byte[] object = query.getBlob(query.getColumnIndex("geo_object"));
            // An empty or null blob counts as a miss and leaves the result null.
            if (object != null && object.length > 0) {
                try {
                    // Catching Throwable means even an Error from deserializing a corrupt entry
                    // reads as a miss instead of crashing.
                    result = Serialization.deserialize(ByteBuffer.wrap(object), GeoObject.class);
                } catch (Throwable ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (query != null) {
                query.close();
            }
        }
        return result;
    }

    /**
     * A null object deletes the row for uri; otherwise the object is inserted, and because the uri
     * column is UNIQUE ON CONFLICT REPLACE, an existing entry for the same uri is replaced rather
     * than rejected.
     */
    public void putGeoObject(String uri, GeoObject obj) {
        try {
            if(obj != null) {
                ContentValues values = new ContentValues();
                values.put("uri", uri);
                values.put("geo_object", Utils2.toByteArray(Serialization.serialize(obj)));
                cacheHelper.getWritableDatabase().insert("geo_object_cache", null, values);
            } else {
                cacheHelper.getWritableDatabase().delete("geo_object_cache", "uri=?", new String[]{uri});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
