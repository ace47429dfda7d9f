/*
 * Owns the SQLite file geo_object_cache.db at schema version 1 and creates its single cache table
 * on first open. One lazily created instance is shared by all callers through getInstance.
 */
package ru.yandex.yandexcity.geocache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper
 */
public class GeoObjectCacheHelper extends SQLiteOpenHelper {
    /**
     * Process-wide instance; it keeps the Context passed on the first getInstance call.
     */
    private static GeoObjectCacheHelper instance;

    private GeoObjectCacheHelper(Context context) {
        super(context, "geo_object_cache.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls cannot create two helpers; contexts passed after the
     * first call are ignored.
     */
    public static synchronized GeoObjectCacheHelper getInstance(Context context) {
        if(instance == null) {
            instance = new GeoObjectCacheHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With ON CONFLICT REPLACE on uri, inserting a uri already present deletes the old row and
        // stores the new one under a fresh id.
        db.execSQL("CREATE TABLE geo_object_cache (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uri TEXT UNIQUE ON CONFLICT REPLACE, " +
                "geo_object BLOB" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
