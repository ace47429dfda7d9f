/*
 * Keeps bookmarked map objects and user-made groups of them in a local SQLite database with three
 * tables: bookmarks keyed by a unique org id, groups, and a link table that pairs a group id with
 * an org id. Each public method gets a handle from the helper and passes it to a private overload,
 * so onCreate and onUpgrade can run the same logic on the database being opened without reopening
 * it. Writing a group rebuilds its link rows and inserts any bookmark that is missing; saving the
 * order or updating a group then deletes bookmarks that no group links to. Rows are stamped with
 * the current login, and listing reads skip groups and bookmarks owned by another login. When a
 * stored object has no blob or cannot be deserialized, its URI goes to the listener so the object
 * can be searched for again.
 */
package ru.yandex.yandexcity.bookmarks2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.presenters.bookmark.SearchQueryCallback;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.geo.Utils2;

public class BookmarksDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper call onUpgrade, whose steps each run only when the
     * stored version is below their own version.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String DATABASE_NAME = "bookmarks.db";

    private Context context;

    /**
     * Set only after the constructor's getWritableDatabase call, so upgrade or create steps
     * started from the constructor see a null listener and send no callbacks.
     */
    private SearchQueryCallback listener;

    /**
     * Because org_id is UNIQUE ON CONFLICT REPLACE, inserting a bookmark whose org id already
     * exists replaces the old row instead of failing.
     */
    private String createBookmarksSql = "CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY,org_id TEXT UNIQUE ON CONFLICT REPLACE,org_uri_id TEXT,org_data BLOB,create_date LONG, user_login TEXT);";

    /**
     * The system and user_photo columns hold PlaceInfo's selected and visible flags, and
     * order_sort holds the group's count, which is used as its position.
     */
    private String createGroupsSql = "CREATE TABLE bookmarks_group (_id INTEGER PRIMARY KEY,title TEXT,desc TEXT,photo BLOB,system INTEGER DEFAULT 0, user_photo INTEGER DEFAULT 0, order_sort INTEGER,create_date LONG, user_login TEXT);";

    /**
     * A group's objects are exactly its rows here; group_id is stored as text and compared against
     * string arguments.
     */
    private String createGroupGeoSql = "CREATE TABLE bookmarks_group_geo (_id INTEGER PRIMARY KEY,group_id TEXT,org_id TEXT);";

    public BookmarksDatabase(Context context, SearchQueryCallback listener) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening the database here runs onCreate or onUpgrade at once, and both read context, so
        // context has to be assigned before this call.
        getWritableDatabase();

        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createBookmarksSql);
        db.execSQL(createGroupsSql);
        db.execSQL(createGroupGeoSql);
        // On a new database the bookmarks table is still empty, so the default group starts with
        // no objects.
        createDefaultGroup(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try {
                db.execSQL(createGroupsSql);
                db.execSQL(createGroupGeoSql);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE bookmarks ADD COLUMN org_uri_id TEXT");
                fillOrgUriIds(db, newVersion);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE bookmarks ADD COLUMN user_login TEXT");
                db.execSQL("ALTER TABLE bookmarks_group ADD COLUMN user_login TEXT");
                assignUserLogins(db);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        // The default group is created last so that bookmarks_group already has its user_login
        // column, which insertGroup writes, and so that bookmarks already carry their URIs.
        if (oldVersion < 2) {
            try {
                createDefaultGroup(db);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    private void createDefaultGroup(SQLiteDatabase db) {
        PlaceInfo defaultGroup = new PlaceInfo();
        defaultGroup.setTitle(context.getString(R.string.bookmark_loading));
        defaultGroup.setSelected(true);
        defaultGroup.getObjects().addAll(getBookmarkedObjects(db));
        insertGroup(defaultGroup, db);
    }

    /**
     * Builds a URI for each existing bookmark, either straight from a numeric org id or from the
     * object stored in its blob.
     */
    private void fillOrgUriIds(SQLiteDatabase db, int newVersion) {
        String selectQuery = "SELECT  * FROM bookmarks";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                String orgId = c.getString(c.getColumnIndex("org_id"));
                String orgUriId = null;
                if (android.text.TextUtils.isDigitsOnly(orgId)) {
                    // A numeric id such as "1234" becomes the fixed prefix followed by 1234,
                    // without reading the blob.
                    orgUriId = "ymapsbm1://org?oid=" + orgId;
                }
                // The stored blob is parsed as a Parcel when the id is not numeric. Rows that
                // still have no URI after this are deleted together with their group links.
                if (orgUriId == null) {
                    byte[] orgData = c.getBlob(c.getColumnIndex("org_data"));
                    if (orgData != null && orgData.length > 0) {
                        Parcel parcel = Parcel.obtain();
                        try {
                            parcel.unmarshall(orgData, 0, orgData.length);
                            parcel.setDataPosition(0);
                            // Any failure while reading the parcel is swallowed and leaves
                            // orgUriId null, which sends the row to deletion below.
                            GeoObject o = (GeoObject) parcel.readValue(GeoObject.class.getClassLoader());
                            if (o != null) {
                                orgUriId = GeoObjectUtils.getUri2(o);
                            }
                        } catch (Exception e) {
                        } finally {
                            parcel.recycle();
                        }
                    }
                }
                if (orgUriId != null) {
                    ContentValues values = new ContentValues();
                    // The update also resets create_date to the upgrade time.
                    values.put("create_date", System.currentTimeMillis());
                    values.put("org_id", orgId);
                    values.put("org_uri_id", orgUriId);
                    db.update("bookmarks", values, "org_id = ?", new String[]{String.valueOf(orgId)});
                } else {
                    // the database is still being upgraded, so it must not be reopened here
                    removeBookmark(orgId, db);
                }
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Stamps every existing bookmark with the current login and clears its blob, then reports each
     * URI to the listener so the object can be fetched again.
     */
    private void assignUserLogins(SQLiteDatabase db) {
        String selectQuery = "SELECT  * FROM bookmarks";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                String orgId = c.getString(c.getColumnIndex("org_id"));
                String orgUriId = c.getString(c.getColumnIndex("org_uri_id"));
                ContentValues values = new ContentValues();
                values.put("create_date", System.currentTimeMillis());
                values.put("org_id", orgId);
                // With org_data cleared, later reads find no blob and fall back to the listener
                // for this row.
                values.putNull("org_data");
                values.put("user_login", AuthManager.getLogin(context));
                db.update("bookmarks", values, "org_id = ?", new String[]{String.valueOf(orgId)});
                if (listener != null) {
                    listener.onQuery(orgUriId);
                }
            } while (c.moveToNext());
        }
        c.close();
    }

    public long insertGroup(PlaceInfo group) {
        return insertGroup(group, getWritableDatabase());
    }

    /**
     * Inserts the group row, writes its new id back into the group, then adds any missing
     * bookmarks and the link rows.
     */
    private long insertGroup(PlaceInfo group, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("title", group.getTitle());
        values.put("desc", group.getDescription());
        values.put("photo", group.getImageBytes());
        // The new group goes after all existing ones, counting rows of every login; with 3 groups
        // stored it gets order_sort 4.
        values.put("order_sort", countGroups(db) + 1);
        values.put("system", group.isSelected() ? 1 : 0);
        values.put("user_photo", group.isVisible() ? 1 : 0);
        values.put("user_login", AuthManager.getLogin(context));
        long groupId = db.insert("bookmarks_group", null, values);
        // The id must be set before the link rows are written, because insertGroupGeo and
        // deleteGroupGeo key them on getIndex.
        group.setIndex((int) groupId);
        ArrayList<GeoObject> objects = group.getObjects();
        if (objects != null) {
            ArrayList<String> geo_ids = new ArrayList<String>();
            deleteGroupGeo(group, db);
            for (GeoObject object : objects) {
                // A bookmark is inserted only if no row for this org id belongs to the current
                // login or to no login.
                if (!isBookmarked(object, db)) {
                    insertBookmark(object, db);
                }
                geo_ids.add(getOrgId(object));
            }
            if (geo_ids.size() > 0) {
                insertGroupGeo(group, geo_ids, db);
            }
        }
        return groupId;
    }

    public PlaceInfo getGroup(long groupId) {
        return readGroup(groupId, getReadableDatabase());
    }

    /**
     * Unlike queryGroups this does no login filtering; it returns null when no row has the given
     * id.
     */
    private PlaceInfo readGroup(long groupId, SQLiteDatabase db) {
        String selectQuery = "SELECT  * FROM bookmarks_group WHERE _id = " + groupId;
        PlaceInfo group = null;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            group = new PlaceInfo();
            group.setIndex(c.getInt((c.getColumnIndex("_id"))));
            group.setTitle(c.getString(c.getColumnIndex("title")));
            group.setDescription(c.getString(c.getColumnIndex("desc")));
            group.setImageBytes(c.getBlob(c.getColumnIndex("photo")));

            // order_sort is read back into count, which updateGroupOrder treats as the position.
            group.setCount(c.getInt(c.getColumnIndex("order_sort")));
            group.setSelected(c.getInt(c.getColumnIndex("system")) == 1);
            group.setVisible(c.getInt(c.getColumnIndex("user_photo")) == 1);
            group.getObjects().addAll(readGroupObjects(group.getIndex(), db));
        }
        if (c != null) {
            c.close();
        }
        return group;
    }

    public List getGroups() {
        return queryGroups(getReadableDatabase());
    }

    /**
     * Returns the groups visible to the current login, ordered by order_sort, each with its
     * objects loaded.
     */
    private List queryGroups(SQLiteDatabase db) {
        String currentUserLogin = AuthManager.getLogin(context);
        List<PlaceInfo> groups = new ArrayList<PlaceInfo>();
        String selectQuery = "SELECT  * FROM bookmarks_group ORDER BY order_sort";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                String userLogin = c.getString(c.getColumnIndex("user_login"));
                // Rows with an empty or null login are shown to everyone, and logins match without
                // regard to case, so "User" matches "user".
                if (!TextUtils.isEmpty(userLogin) && !userLogin.equalsIgnoreCase(currentUserLogin)) {
                    continue;
                }
                PlaceInfo info = new PlaceInfo();
                info.setIndex(c.getInt((c.getColumnIndex("_id"))));
                info.setTitle(c.getString(c.getColumnIndex("title")));
                info.setDescription(c.getString(c.getColumnIndex("desc")));
                info.setImageBytes(c.getBlob(c.getColumnIndex("photo")));
                info.setCount(c.getInt(c.getColumnIndex("order_sort")));
                info.setSelected(c.getInt(c.getColumnIndex("system")) == 1);
                info.setVisible(c.getInt(c.getColumnIndex("user_photo")) == 1);
                info.getObjects().addAll(readGroupObjects(info.getIndex(), db));
                groups.add(info);
            } while (c.moveToNext());
        }
        c.close();
        return groups;
    }

    public void saveGroupOrder(List groups) {
        SQLiteDatabase db = getWritableDatabase();
        updateGroupOrder(groups, db);
        // Cleanup runs after the order is saved, so bookmarks linked only from deleted groups are
        // removed as well.
        deleteOrphanBookmarks(db);
    }

    /**
     * Groups in the list get their list position as count, and stored groups missing from the list
     * are deleted.
     */
    private void updateGroupOrder(List groups, SQLiteDatabase db) {
        List<PlaceInfo> allGroups = queryGroups(db);
        // removeAll matches by PlaceInfo.equals, so whatever is left is a group the caller no
        // longer holds.
        allGroups.removeAll(groups);
        for (int i = 0; i < groups.size(); i++) {
            PlaceInfo group = (PlaceInfo) groups.get(i);
            // Only groups that are dirty or have moved are rewritten; if B sits at index 1 but has
            // count 3, it gets count 1 and is updated.
            if (group.isDirty() || group.getCount() != i) {
                group.setCount(i);
                updateGroup(group, db);
            }
        }
        for (PlaceInfo group : allGroups) {
            deleteGroup(group.getIndex(), db);
        }
    }

    public int updateGroup(PlaceInfo group) {
        SQLiteDatabase db = getWritableDatabase();
        int result = updateGroup(group, db);
        deleteOrphanBookmarks(db);
        return result;
    }

    /**
     * Rebuilds the group's link rows from its current objects, then overwrites its row and returns
     * the number of rows updated.
     */
    private int updateGroup(PlaceInfo group, SQLiteDatabase db) {
        ArrayList<GeoObject> objects = group.getObjects();
        if (objects != null) {
            ArrayList<String> geo_ids = new ArrayList<String>();
            deleteGroupGeo(group, db);
            for (GeoObject object : objects) {
                // These calls use the public overloads, which get their handle from the helper
                // rather than using db.
                if (!isBookmarked(object)) {
                    insertBookmark(object);
                }
                geo_ids.add(getOrgId(object));
            }
            if (geo_ids.size() > 0) {
                insertGroupGeo(group, geo_ids, db);
            }
        }
        // A group with no objects and no user photo flag loses its image, so the photo column
        // below is written from the cleared bitmap.
        if (objects.isEmpty() && !group.isVisible()) {
            group.setBitmap((Bitmap) null);
        }
        ContentValues values = new ContentValues();
        values.put("title", group.getTitle());
        values.put("desc", group.getDescription());
        values.put("photo", group.getImageBytes());
        values.put("order_sort", group.getCount());
        values.put("system", group.isSelected() ? 1 : 0);
        values.put("user_photo", group.isVisible() ? 1 : 0);
        // Saving a group reassigns it to the current login.
        values.put("user_login", AuthManager.getLogin(context));
        return db.update("bookmarks_group", values, "_id = ?", new String[]{String.valueOf(group.getIndex())});
    }

    public long updateBookmark(GeoObject object) {
        return updateBookmark(object, getWritableDatabase());
    }

    /**
     * Rewrites a stored bookmark from the object; the result is the number of rows update reports,
     * or -1 when there is no org id or an exception is thrown.
     */
    private long updateBookmark(GeoObject object, SQLiteDatabase db) {
        long boomarkId = -1;
        String orgId = getOrgId(object);
        if (orgId != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("create_date", System.currentTimeMillis());
                values.put("org_id", orgId);
                values.put("org_uri_id", GeoObjectUtils.getUri2(object));
                values.put("org_data", Utils2.toByteArray(Serialization.serialize(object)));
                values.put("user_login", AuthManager.getLogin(context));
                boomarkId = db.update("bookmarks", values, "org_id = ?", new String[]{orgId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boomarkId;
    }

    /**
     * Removes the group and its links; its bookmarks stay until deleteOrphanBookmarks runs.
     */
    private void deleteGroup(long groupId, SQLiteDatabase db) {
        db.delete("bookmarks_group", "_id = ?", new String[]{String.valueOf(groupId)});
        db.delete("bookmarks_group_geo", "group_id = ? ", new String[]{String.valueOf(groupId)});
    }

    public long insertBookmark(GeoObject object) {
        return insertBookmark(object, getWritableDatabase());
    }

    /**
     * Returns the new row id, or -1 when the object has no org id or serialization or the insert
     * throws.
     */
    private long insertBookmark(GeoObject object, SQLiteDatabase db) {
        long boomarkId = -1;
        String orgId = getOrgId(object);
        if (orgId != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("create_date", System.currentTimeMillis());
                values.put("org_id", orgId);
                values.put("org_uri_id", GeoObjectUtils.getUri2(object));
                values.put("org_data", Utils2.toByteArray(Serialization.serialize(object)));
                values.put("user_login", AuthManager.getLogin(context));
                boomarkId = db.insert("bookmarks", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return boomarkId;
    }

    public boolean isBookmarked(GeoObject object) {
        return isBookmarked(object, getReadableDatabase());
    }

    /**
     * Matches a row for this org id owned by the current login or by no login; the login is not
     * compared case-insensitively here.
     */
    private boolean isBookmarked(GeoObject object, SQLiteDatabase db) {
        String orgId = getOrgId(object);
        if (orgId != null) {
            String selectQuery = "SELECT  * FROM bookmarks WHERE org_id = ? AND (user_login = ? OR user_login = '' OR user_login IS NULL)";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orgId), AuthManager.getLogin(context)});
            boolean found = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return found;
        }
        return false;
    }

    private void deleteOrphanBookmarks(SQLiteDatabase db) {
        // Removes bookmarks of every login that no group links to.
        String deleteQuery = "DELETE FROM bookmarks WHERE org_id NOT IN (SELECT org_id FROM bookmarks_group_geo)";
        db.execSQL(deleteQuery);
    }

    /**
     * Loads a group's objects by joining its link rows to bookmarks; objects that cannot be
     * restored are left out and their URI is reported instead.
     */
    private List readGroupObjects(long group_id, SQLiteDatabase db) {
        List<GeoObject> objects = new ArrayList<GeoObject>();
        String selectQuery = "SELECT org_data,bookmarks.org_uri_id FROM bookmarks_group_geo " +
                "INNER JOIN bookmarks ON bookmarks_group_geo.org_id = bookmarks.org_id " +
                "WHERE group_id = " + String.valueOf(group_id);
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                byte[] orgData = cursor.getBlob(0);
                String orgUriId = cursor.getString(1);
                GeoObject o = null;
                if (orgData != null && orgData.length > 0) {
                    try {
                        // Any Throwable from deserialization is swallowed, leaving o null.
                        o = Serialization.deserialize(ByteBuffer.wrap(orgData), GeoObject.class);
                    } catch (Throwable t) {
                    }
                    if (o != null) {
                        objects.add(o);
                    }
                }
                if (o == null  && this.listener != null) {
                    this.listener.onQuery(orgUriId);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return objects;
    }

    /**
     * Takes a handle so that onCreate can pass the database it is creating; it filters by login
     * the same way queryGroups does.
     */
    public List getBookmarkedObjects(SQLiteDatabase db) {
        String currentUserLogin = AuthManager.getLogin(context);
        List<GeoObject> objects = new ArrayList<GeoObject>();
        String selectQuery = "SELECT  * FROM bookmarks";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String userLogin = cursor.getString(cursor.getColumnIndex("user_login"));
                if (!TextUtils.isEmpty(userLogin) && !userLogin.equalsIgnoreCase(currentUserLogin)) {
                    continue;
                }
                byte[] orgData = cursor.getBlob(cursor.getColumnIndex("org_data"));
                String orgUriId = cursor.getString(cursor.getColumnIndex("org_uri_id"));
                GeoObject o = null;
                if (orgData != null && orgData.length > 0) {
                    try {
                        o = Serialization.deserialize(ByteBuffer.wrap(orgData), GeoObject.class);
                    } catch (Throwable t) {
                    }
                    if (o != null) {
                        objects.add(o);
                    }
                }
                if (o == null  && this.listener != null) {
                    this.listener.onQuery(orgUriId);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return objects;
    }

    public void removeBookmark(String orgId) {
        removeBookmark(orgId, getWritableDatabase());
    }

    /**
     * Deletes the bookmark and its links in every group; a null id does nothing.
     */
    private void removeBookmark(String orgId, SQLiteDatabase db) {
        if (orgId != null) {
            db.delete("bookmarks", "org_id = ?", new String[]{String.valueOf(orgId)});
            db.delete("bookmarks_group_geo", "org_id = ?", new String[]{String.valueOf(orgId)});
        }
    }

    public void removeBookmarkByUri(String uri) {
        removeBookmarkByUri(uri, getWritableDatabase());
    }

    /**
     * Matches on org_uri_id; a null URI does nothing.
     */
    private void removeBookmarkByUri(String uri, SQLiteDatabase db) {
        if (uri != null) {
            db.delete("bookmarks", "org_uri_id = ?", new String[]{String.valueOf(uri)});
        }
    }

    /**
     * Writes one link row per id in list order; a duplicate id gives a duplicate row.
     */
    private void insertGroupGeo(PlaceInfo group, ArrayList orgIds, SQLiteDatabase db)
    {
        for (String id : (ArrayList<String>) orgIds) {
            Log.w("DatabaseHelper", " " + orgIds);
            ContentValues values = new ContentValues();
            values.put("group_id", group.getIndex());
            values.put("org_id", id);
            db.insert("bookmarks_group_geo", null, values);
        }
    }

    private void deleteGroupGeo(PlaceInfo group, SQLiteDatabase db) {
        db.delete("bookmarks_group_geo", "group_id = ? ", new String[]{String.valueOf(group.getIndex())});
    }

    /**
     * Counts every group row, whatever its login.
     */
    public int countGroups(SQLiteDatabase db) {
        String countQuery = "SELECT  * FROM bookmarks_group";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Closes the helper's shared handle; a later public call makes the helper open it again.
     */
    public void closeDatabase() {
        SQLiteDatabase db = getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns the business object's oid when there is one; otherwise an MD5 hex string of
     * latitude, longitude and name, or null for a null object.
     */
    private String getOrgId(GeoObject geoObject) {
        if (geoObject != null) {
            BusinessObjectMetadata businessObject = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
            if (businessObject != null) {
                return businessObject.getOid();
            } else {
                // objects without an organization id are keyed by an MD5 of their location and name
                Point p = GeometryUtils.locationOfGeoObject(geoObject);
                StringBuilder keyBulder = new StringBuilder();
                // For latitude 55.75, longitude 37.62 and name "Park", the hashed key is
                // "55.7537.62Park", giving 32 hex characters.
                keyBulder.append(p.getLatitude()).append(p.getLongitude());
                keyBulder.toString();
                try {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    // getBytes uses the platform default charset, so the same name hashes the same
                    // way only under the same charset.
                    md5.update(keyBulder.append(geoObject.getName()).toString().getBytes());
                    byte[] digest = md5.digest();
                    return toHex(digest);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Adding 0x100 gives every byte three hex digits and substring drops the first, so 0x0A
     * becomes "10a" and then "0a".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
