/*
 * Shares one SQLite helper for the draft-review database, which holds the single table the cache
 * reads and writes.
 */
package ru.yandex.yandexcity.presenters.reviews.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UnsubmittedReviewsDbHelper extends SQLiteOpenHelper {
    private static UnsubmittedReviewsDbHelper instance;

    private UnsubmittedReviewsDbHelper(Context context) {
        super(context, "unsubmitted_reviews_cache.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the context of the first
     * call is the one kept.
     */
    public static synchronized UnsubmittedReviewsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UnsubmittedReviewsDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Drafts are made unique by oid alone, not by login.
        db.execSQL("CREATE TABLE unsubmitted_reviews_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, oid TEXT UNIQUE ON CONFLICT REPLACE, text TEXT, login TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
