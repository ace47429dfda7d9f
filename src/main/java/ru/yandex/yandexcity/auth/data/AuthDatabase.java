/*
 * Opens the single SQLite database behind the accounts provider and defines its accounts table.
 * getInstance must run before readDatabase or writeDatabase, which return null until then;
 * AuthProvider.onCreate makes that call. Each handle is opened once and then cached on the
 * instance, so every later call returns the same object.
 */
package ru.yandex.yandexcity.auth.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class AuthDatabase extends SQLiteOpenHelper {
    private static AuthDatabase instance;
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;
    
    public static synchronized AuthDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AuthDatabase(context);
        }
        return instance;
    }

    private AuthDatabase(Context context) {
        // Version 3; raising it makes onUpgrade run for databases created at a lower version.
        super(context, "accounts.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE ON CONFLICT REPLACE on login means a second insert with the same login replaces
        // the earlier row instead of failing.
        db.execSQL("CREATE TABLE accounts (" +
                "_id INTEGER PRIMARY KEY," +
                "login TEXT UNIQUE ON CONFLICT REPLACE," +
                "oauth_token TEXT," +
                "subscribe INTEGER DEFAULT 0," +
                "name TEXT," +
                "mail TEXT," +
                "avatar_id TEXT," +
                "avatar_data BLOB," +
                "last_time_logged_in INTEGER DEFAULT 0" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block adds the columns introduced after that version. A SQLiteException, such as
        // one for a column that already exists, is swallowed so that opening the database still
        // succeeds.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE accounts ADD COLUMN subscribe INTEGER DEFAULT 0");
            } catch (SQLiteException e) {
                // ignored
            }
        }
        
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE accounts ADD COLUMN name TEXT");
                db.execSQL("ALTER TABLE accounts ADD COLUMN mail TEXT");
                db.execSQL("ALTER TABLE accounts ADD COLUMN avatar_id TEXT");
                db.execSQL("ALTER TABLE accounts ADD COLUMN avatar_data BLOB");
            } catch (SQLiteException e) {
                // ignored
            }
        }
    }
    
    public static SQLiteDatabase readDatabase() {
        if (instance == null) return null;
        if (instance.readableDb == null) {
            instance.readableDb = instance.getReadableDatabase();
            // Locking is turned off on the cached handle; calls made through AuthProvider are
            // serialized by its synchronized methods.
            instance.readableDb.setLockingEnabled(false);
        }
        return instance.readableDb;
    }

    public static SQLiteDatabase writeDatabase() {
        if (instance == null) return null;
        if (instance.writableDb == null) {
            instance.writableDb = instance.getWritableDatabase();
            instance.writableDb.setLockingEnabled(false);
        }
        return instance.writableDb;
    }
}
