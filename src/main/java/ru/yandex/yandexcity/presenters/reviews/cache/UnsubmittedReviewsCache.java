/*
 * Keeps draft review text per signed-in login and place oid in a local SQLite table, so unsent
 * text can be restored later. getText and saveText both return early when nobody is signed in or
 * the place has no oid: getText with an empty string, saveText with no change. Both match rows on
 * the lowercased login plus the oid, and both swallow database errors.
 */
package ru.yandex.yandexcity.presenters.reviews.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class UnsubmittedReviewsCache {
    private final Context context;
    private final UnsubmittedReviewsDbHelper dbHelper;

    public UnsubmittedReviewsCache(Context context) {
        this.context = context;
        dbHelper = UnsubmittedReviewsDbHelper.getInstance(context);
    }

    public String getText(GeoObject geoObject) {
        if (!AuthManager.isLoggedIn(context)) {
            return "";
        }

        // Lowercasing lets logins that differ only in letter case share the same drafts; saveText
        // stores the same lowercased form.
        String login = AuthManager.getLogin(context).toLowerCase();
        String oid = GeoObjectUtils.getOid(geoObject);

        if (oid == null || oid.isEmpty()) {
            return "";
        }

        Cursor recordsCursor = null;
        try {
            recordsCursor = dbHelper.getReadableDatabase().query("unsubmitted_reviews_cache", null,
                    "login=? AND oid=?", new String[]{login, oid}, null, null, null);
            // With no matching row, moveToFirst leaves the cursor before the first row, so
            // getString throws and the catch turns that into the empty-string result below.
            recordsCursor.moveToFirst();
            return recordsCursor.getString(recordsCursor.getColumnIndex("text"));
        } catch (Exception ignored) {
        } finally {
            if (recordsCursor != null) {
                recordsCursor.close();
            }
        }

        return "";
    }

    public void saveText(GeoObject geoObject, String text) {
        if (!AuthManager.isLoggedIn(context)) {
            return;
        }

        String login = AuthManager.getLogin(context).toLowerCase();
        String oid = GeoObjectUtils.getOid(geoObject);

        if (oid == null || oid.isEmpty()) {
            return;
        }

        try {
            // Null or empty text deletes the draft instead of storing it.
            if (text != null && !text.isEmpty()) {
                ContentValues cv = new ContentValues();
                cv.put("oid", oid);
                cv.put("text", text);
                cv.put("login", login);

                // The oid column is UNIQUE ON CONFLICT REPLACE, so inserting for an oid that
                // already has a row replaces that row, whatever login it held.
                dbHelper.getWritableDatabase().insert("unsubmitted_reviews_cache", null, cv);
            } else {
                dbHelper.getWritableDatabase().delete("unsubmitted_reviews_cache", //the table to delete from
                        "login=? AND oid=?",   //the where clause
                        new String[]{login, oid}
                );
            }
        } catch (Exception ignored) {
        }
    }
}
