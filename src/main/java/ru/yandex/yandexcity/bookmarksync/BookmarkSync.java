/*
 * Keeps a list of SearchItem bookmarks in step with the "bookmarks" collection of a DataSync
 * database opened for one account. start installs a SyncListener and either opens a snapshot or
 * re-syncs the one already held. Once a snapshot is held, syncBookmarks writes the local list into
 * it with saveBookmarks, asks for a sync and reports through CallbackSyncListener. In the
 * collection, records with a "children" list are folders linked from "the_root_folder", and other
 * records are bookmarks; buildBookmarks turns the collection back into SearchItems. The listeners
 * read and write the database, snapshot, handler and outdatedListener fields directly, and each
 * one installs noOpDatabaseListener once it has reported.
 */
package ru.yandex.yandexcity.bookmarksync;

import android.os.Handler;
import android.text.TextUtils;

import com.yandex.auth.YandexAccount;
import com.yandex.datasync.Collection;
import com.yandex.datasync.Database;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.DatabaseManagerFactory;
import com.yandex.datasync.OutdatedListener;
import com.yandex.datasync.Record;
import com.yandex.datasync.RecordIterator;
import com.yandex.datasync.Snapshot;
import com.yandex.datasync.ValueType;
import com.yandex.maps.auth.AccountFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexcity.sync.SearchItem;
import ru.yandex.yandexcity.sync.SyncEntry;
import ru.yandex.yandexcity.sync.SyncResultListener;

public class BookmarkSync {
    /**
     * Identifier passed to openDatabase, so every instance opens this same database for its
     * account.
     */
    final static String DATABASE_ID = ".ext.maps_common@ymapsbookmarks1";

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs
     * this object, and outdatedTask later runs on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Posted after the first sync to run outdatedListener one second later, and removed again if
     * the snapshot reports outdated first.
     */
    final Runnable outdatedTask = new OutdatedRunnable(this);
    /**
     * Installed on the snapshot or database once a listener has done its work, so later events are
     * ignored.
     */
    final OutdatedListener noOpOutdatedListener = new NoOpOutdatedListener(this);
    final DatabaseListener noOpDatabaseListener = new NoOpDatabaseListener(this);

    /**
     * Left as openDatabase returned it; start, reset and syncBookmarks do nothing while it is
     * null.
     */
    Database database;
    /**
     * Set by SyncListener when the database hands one over and cleared by close; syncBookmarks
     * needs it, and start opens a new one when it is null.
     */
    Snapshot snapshot;
    private DatabaseListener listener;
    /**
     * Set by SyncListener after a sync finishes and run by outdatedTask; it stays null until then.
     */
    OutdatedListener outdatedListener;

    public BookmarkSync(YandexAccount yandexAccount) {
        database = DatabaseManagerFactory.getInstance().openDatabase(
                DATABASE_ID, AccountFactory.createAccount(yandexAccount));
    }

    /**
     * If a snapshot is already held, only a sync is requested; otherwise SyncListener stores the
     * opened snapshot and requests the sync itself. The callback later gets onLoaded from the
     * outdated pass, or onError.
     */
    public void start(SyncResultListener callback) {
        if (database != null) {
            listener = new SyncListener(this, callback);
            database.setListener(listener);
            if (snapshot == null) {
                database.openSnapshot();
            } else {
                database.requestSync();
            }
        }
    }

    /**
     * Dropping the reference makes the next start open a new snapshot, and syncBookmarks does
     * nothing until then.
     */
    public void close() {
        if (snapshot != null) {
            snapshot.close();
            snapshot = null;
        }
    }

    /**
     * None of the listeners here act on onDatabaseReset, so no callback hears about the reset.
     */
    public void reset() {
        if (database != null) {
            database.requestReset();
        }
    }

    /**
     * Does nothing, and never calls the callback, until start has obtained a snapshot.
     * saveBookmarks may rewrite titles in the passed items to new record ids, and this same list
     * object is what callback.onLoaded receives when the sync finishes.
     */
    public void syncBookmarks(List<SearchItem> bookmarks,
                              SyncResultListener callback) {
        if (database != null && snapshot != null) {
            saveBookmarks(snapshot.collection("bookmarks"), bookmarks);
            listener = new CallbackSyncListener(this, callback, bookmarks);
            database.setListener(listener);
            database.requestSync();
        }
    }

    /**
     * Builds the list in three passes. Each map entry becomes a checked item, with the record id
     * as title and the uri as address. Each non-folder record becomes an unchecked item. Each
     * folder record then becomes one SyncEntry, added to every item whose title matches one of its
     * child ids, so all items in a folder share that entry object and a bookmark listed in two
     * folders gets two entries.
     */
    static List<SearchItem> buildBookmarks(HashMap<String, String> map, Collection collection) {
        ArrayList<SearchItem> result = new ArrayList<>();

        // Records that disappeared during the sync, keyed by record id with their uri
        for (Map.Entry<String, String> entry : map.entrySet()) {
            SearchItem searchItem = new SearchItem();
            searchItem.title = entry.getKey();
            searchItem.checked = true;
            searchItem.address = entry.getValue();
            result.add(searchItem);
        }

        RecordIterator it = collection.records();
        while (it.hasNext()) {
            Record record = it.next();
            if (!record.hasField("children")) {
                SearchItem searchItem = new SearchItem();
                searchItem.title = record.recordId();
                searchItem.checked = false;
                searchItem.name = record.fieldAsString("title");
                // A record without a description yields an empty string, not null.
                searchItem.description = "";
                if (record.hasField("description")) {
                    searchItem.description =
                            record.fieldAsString("description");
                }
                searchItem.address = record.fieldAsString("uri");
                result.add(searchItem);
            }
        }

        // Records with children are folders; attach them to the bookmarks they list
        it = collection.records();
        while (it.hasNext()) {
            Record record = it.next();
            if (record.hasField("children")) {
                SyncEntry entry = new SyncEntry();
                entry.key = record.recordId();
                // Only the favourites folder is marked allPlaces, which saveBookmarks uses to map
                // the entry back to that fixed record id.
                entry.allPlaces = entry.key.equals("the_favorites_folder");
                entry.title = record.hasField("title")
                        ? record.fieldAsString("title") : "";

                com.yandex.datasync.List list = record.fieldAsList("children");
                for (int i = 0; i < list.size(); ++i) {
                    String item = list.asString(i);
                    // Checked items from the map are matched too, so a removed id still listed in
                    // a folder keeps that folder's entry.
                    for (SearchItem searchItem : result) {
                        if (searchItem.title.equals(item)) {
                            searchItem.entries.add(entry);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes only unchecked items: each one reuses the record named by its title, or gets a new
     * record whose id is written back into title. A cleanup pass then removes folder links and
     * records that the list no longer mentions. The caller's SearchItem and SyncEntry objects are
     * changed in place.
     */
    private static void saveBookmarks(Collection collection,
                                     List<SearchItem> bookmarks) {
        Record root;
        if (collection.hasRecord("the_root_folder")) {
            root = collection.record("the_root_folder");
        } else {
            root = collection.insertRecord("the_root_folder");
        }
        if (!root.hasField("children")) {
            root.setEmptyList("children");
        }
        // The root title is reset to empty on every save.
        root.setField("title", "");

        for (SearchItem searchItem : bookmarks) {
            if (!searchItem.checked) {
                Record record;
                // An empty or unknown title means the bookmark is new; after this branch title
                // always names a record in the collection.
                if (!TextUtils.isEmpty(searchItem.title)
                        && collection.hasRecord(searchItem.title)) {
                    record = collection.record(searchItem.title);
                } else {
                    record = collection.insertRecord();
                    searchItem.title = record.recordId();
                }

                record.setField("title", searchItem.name);
                record.setField("description", searchItem.description);
                record.setField("uri", searchItem.address);

                for (SyncEntry entry : searchItem.entries) {
                    Record category;
                    // An entry with an existing key reuses that folder and is not re-added to the
                    // root list. A new folder, or the favourites folder when allPlaces is set, is
                    // linked from the root unless it is already listed.
                    if (!TextUtils.isEmpty(entry.key)
                            && collection.hasRecord(entry.key)) {
                        category = collection.record(entry.key);
                    } else {
                        if (entry.allPlaces) {
                            if (collection.hasRecord("the_favorites_folder")) {
                                category =
                                        collection.record("the_favorites_folder");
                            } else {
                                category =
                                        collection.insertRecord("the_favorites_folder");
                            }
                        } else {
                            category = collection.insertRecord();
                        }
                        // Storing the id back means later bookmarks sharing this SyncEntry object
                        // find the folder by key instead of creating another one.
                        entry.key = category.recordId();
                        com.yandex.datasync.List rootList = root.fieldAsList("children");
                        if (!containsString(rootList, entry.key)) {
                            rootList.append(entry.key);
                        }
                    }
                    category.setField("title", entry.title);
                    if (!category.hasField("children")) {
                        category.setEmptyList("children");
                    }

                    com.yandex.datasync.List list = category.fieldAsList("children");
                    // containsString keeps the children list free of duplicates when a save is
                    // repeated.
                    if (!containsString(list, searchItem.title)) {
                        list.append(searchItem.title);
                    }
                }
            }
        }

        // Remove folder links and bookmark records that are no longer present locally
        HashSet<String> cachedRecords = new HashSet<>();
        for (SearchItem searchItem : bookmarks) {
            if (!searchItem.checked) {
                cachedRecords.add(searchItem.title);
            }
        }
        // Records are copied out first so the deletions below do not happen while the iterator is
        // in use.
        ArrayList<Record> records = new ArrayList<>();
        RecordIterator it = collection.records();
        while (it.hasNext()) {
            records.add(it.next());
        }
        for (Record r : records) {
            // Root links are left alone. In other folders a child stays only if some item with
            // that title has an entry keyed by this folder. Example: children [a, b, c] with only
            // b unmatched: a is kept at i=0; b is deleted at i=1 and i steps back; c, now at index
            // 1, is checked next.
            if (r.hasField("children")) {
                if (!r.recordId().equals("the_root_folder")) {
                    com.yandex.datasync.List list = r.fieldAsList("children");
                    if (list.size() > 0) {
                        int i = 0;
                        while (i < list.size()) {
                            String id = list.asString(i);
                            boolean found = false;
                            for (SearchItem searchItem : bookmarks) {
                                if (searchItem.title.equals(id)) {
                                    for (SyncEntry entry : searchItem.entries) {
                                        if (entry.key.equals(r.recordId())) {
                                            found = true;
                                        }
                                    }
                                }
                            }
                            if (!found) {
                                list.deleteItem(i);
                                --i;
                            }
                            ++i;
                        }
                        // Folders emptied here are deleted, except the favourites folder; a folder
                        // that had no children before this pass skips it and stays.
                        if (!r.recordId().equals("the_root_folder")
                                && !r.recordId().equals("the_favorites_folder")) {
                            if (list.size() == 0) {
                                collection.deleteRecord(r.recordId());
                            }
                        }
                    }
                }
            } else {
                // Non-folder records that no unchecked item names are deleted.
                if (!cachedRecords.contains(r.recordId())) {
                    collection.deleteRecord(r.recordId());
                }
            }
        }
    }

    /**
     * Linear scan that skips non-string items; an empty list yields false, and key must not be
     * null.
     */
    private static boolean containsString(com.yandex.datasync.List list, String key) {
        boolean contains = false;
        for (int i = 0; i < list.size(); ++i) {
            if (list.type(i) == ValueType.STRING) {
                if (key.equals(list.asString(i))) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }
}
