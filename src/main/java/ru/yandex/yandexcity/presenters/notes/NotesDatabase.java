/*
 * Owns the notes table. One helper per process opens notes.db at schema version 1 and creates the
 * table on first open.
 */
package ru.yandex.yandexcity.presenters.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotesDatabase extends SQLiteOpenHelper {

    private static NotesDatabase instance;

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context.
     */
    public static synchronized NotesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new NotesDatabase(context);
        }
        return instance;
    }

    private NotesDatabase(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // geo_object_key is unique and replaces on conflict, which makes every insert an upsert
        // per place. date holds epoch milliseconds.
        db.execSQL(
                "CREATE TABLE notes (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "geo_object_key TEXT UNIQUE ON CONFLICT REPLACE, " +
                        "note TEXT, " +
                        "date INTEGER DEFAULT 0, " +
                        "login TEXT, " +
                        "geo_object BLOB" +
                        ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
