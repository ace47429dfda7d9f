/*
 * Keeps each user's place notes in the SQLite notes table, one row per place key. The place itself
 * is serialized into a blob, so the list can be rebuilt without a search. getNote and getNotes
 * read the table; saveNote writes it, logs an analytics event and then notifies every registered
 * NoteChangeListener. On construction it scans the stored rows whose key has the business prefix
 * and starts a search for each, and GeoSearchCallback rewrites each found row under the place's
 * own key. Logins are lowercased on every read and write, so logins that differ only in case share
 * the same rows.
 */
package ru.yandex.yandexcity.presenters.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.presenters.SearchService;

public class NoteStorage {

    /**
     * One helper is shared by the whole process. GeoSearchCallback also deletes rows through it
     * directly.
     */
    final NotesDatabase database;

    /**
     * Listeners are called in the order they were added.
     */
    private final ArrayList<NoteChangeListener> listeners = new ArrayList<>();

    public NoteStorage(Context context, SearchService searcher) {
        // The database must be assigned before the scan below reads it.
        database = NotesDatabase.getInstance(context);
        loadBusinessNotes(searcher);
    }

    /**
     * Reads every row, for every login, and starts one organization lookup for each key that has
     * the business prefix; other rows are left alone. The lookups run asynchronously, so this
     * returns before any row is rewritten. A read error ends the scan silently, and the cursor is
     * closed in every case.
     */
    private void loadBusinessNotes(SearchService searcher) {
        Cursor cursor = null;
        try {
            cursor = database.getReadableDatabase()
                    .query(
                            "notes",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    );
            while (cursor.moveToNext()) {
                String key = cursor.getString(
                        cursor.getColumnIndex("geo_object_key")
                );
                String note = cursor.getString(
                        cursor.getColumnIndex("note")
                );
                Date date = new Date(
                        cursor.getLong(
                                cursor.getColumnIndex("date")
                        )
                );
                String login = cursor.getString(
                        cursor.getColumnIndex("login")
                );
                // Example: the key "business: 123" asks the searcher to resolve "123".
                if (key.startsWith("business: ")) {
                    searcher.resolveOrg(
                            key.substring("business: ".length()),
                            new GeoSearchCallback(
                                    this,
                                    login,
                                    note,
                                    date,
                                    key
                            )
                    );
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the key a place is stored under: its URI, or the literal "undefined" when it has
     * none. The column is unique, so all places without a URI share one row, and saving one of
     * them replaces another.
     */
    private static String geoObjectKey(GeoObject geoObject) {
        String result = GeoObjectUtils.getUri2(geoObject);
        return TextUtils.isEmpty(result) ? "undefined" : result;
    }

    //region Data methods

    public NoteRecord getNote(String login, GeoObject geoObject) {
        // Without a login no note is returned. Otherwise it looks up the row for this login and
        // place key and copies its text and date. The key field is left unset, and geoObject is
        // the argument, not the stored blob. When no row matches, the cursor read throws and the
        // catch returns null.
        if (login == null || login.isEmpty()) {
            return null;
        }
        login = login.toLowerCase();
        Cursor cursor = null;
        try {
            cursor = database.getReadableDatabase()
                    .query(
                            "notes",
                            null,
                            "login=? AND geo_object_key=?",
                            new String[] {
                                    login,
                                    geoObjectKey(geoObject)
                            },
                            null,
                            null,
                            null
                    );
            cursor.moveToFirst();
            NoteRecord data = new NoteRecord();
            data.note = cursor.getString(
                    cursor.getColumnIndex("note")
            );
            data.date = new Date(
                    cursor.getLong(
                            cursor.getColumnIndex("date")
                    )
            );
            data.geoObject = geoObject;
            return data;
        } catch (Exception ignored) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stamps the note with the current time.
     */
    public void saveNote(String login, GeoObject geoObject, String text) {
        saveNote(login, geoObject, text, new Date());
    }

    /**
     * Null or empty text deletes the note, and that delete matches on the key alone, not the
     * login. Any other text replaces the row for this key. The date is stored as epoch
     * milliseconds. Returns false when nothing was written: no login, or the write failed.
     */
    public boolean saveNote(String login, GeoObject geoObject, String text, Date date) {
        if (login == null || login.isEmpty()) {
            return false;
        }
        // The login is stored lowercased, so "User" and "user" read and write the same rows.
        login = login.toLowerCase();
        try {
            if (text == null || text.isEmpty()) {
                Analytics.INSTANCE.logEvent("note.delete");
                database.getWritableDatabase()
                        .delete(
                                "notes",
                                "geo_object_key=?",
                                new String[] {
                                        geoObjectKey(geoObject)
                                }
                        );
            } else {
                // The analytics fields describe the place; the note text is not sent.
                Analytics.INSTANCE.logEvent(
                        "note.save-note",
                        new Pair<>(
                                "has_photo",
                                Boolean.toString(
                                        GeoObjectUtils.hasPhotos(geoObject)
                                )
                        ),
                        new Pair<>(
                                "category",
                                GeoObjectUtils.getCategoryName(geoObject)
                        ),
                        new Pair<>(
                                "oid",
                                GeoObjectUtils.getOid(geoObject)
                        ),
                        new Pair<>(
                                "uri",
                                GeoObjectUtils.getUri2(geoObject)
                        ),
                        new Pair<>(
                                "base",
                                GeoObjectUtils.getMetadataType(geoObject)
                        ),
                        new Pair<>(
                                "name",
                                geoObject.getName()
                        )
                );
                ContentValues values = new ContentValues();
                // The key column is unique and replaces on conflict. An existing row for this
                // place, even one saved under another login, is removed, and a new row with a new
                // id is inserted.
                values.put("geo_object_key", geoObjectKey(geoObject));
                values.put("note", text);
                values.put("date", date.getTime());
                values.put("login", login);
                values.put(
                        "geo_object",
                        Utils2.toByteArray(
                                Serialization.serialize(geoObject)
                        )
                );
                // insertOrThrow turns a failed insert into an exception. The catch then returns
                // false without notifying the listeners.
                database.getWritableDatabase()
                        .insertOrThrow("notes", null, values);
            }
            // Listeners run synchronously on the caller's thread after the write. NotesPresenter's
            // listener may push notes to sync, so a save can start a push.
            for (NoteChangeListener listener : listeners) {
                listener.onChanged();
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns this login's places, rebuilt from the stored blobs in the order the query yields
     * them. Rows with no blob, or with a blob that deserializes to null, are skipped. A read error
     * returns whatever was gathered up to that point.
     */
    public List<GeoObject> getNotes(String login) {
        ArrayList<GeoObject> items = new ArrayList<>();
        if (login == null || login.isEmpty()) {
            return items;
        }
        login = login.toLowerCase();
        Cursor cursor = null;
        try {
            cursor = database.getReadableDatabase()
                    .query(
                            "notes",
                            null,
                            "login=?",
                            new String[] {login},
                            null,
                            null,
                            null
                    );
            while (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(
                        cursor.getColumnIndex("geo_object")
                );
                if (blob == null || blob.length <= 0) {
                    continue;
                }
                GeoObject geoObject = Serialization.deserialize(
                        ByteBuffer.wrap(blob),
                        GeoObject.class
                );
                if (geoObject != null) {
                    items.add(geoObject);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    //endregion

    //region Change listeners

    public void addListener(NoteChangeListener listener) {
        // Duplicates are kept, so a listener added twice is called twice. remove drops only the
        // first match.
        listeners.add(listener);
    }

    public void removeListener(NoteChangeListener listener) {
        listeners.remove(listener);
    }

    //endregion

}
