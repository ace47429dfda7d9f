/*
 * Syncs notes with a datasync database opened for the given account, through one snapshot whose
 * "notes" collection holds records with uri, text and date fields. startSync attaches a
 * SnapshotListener and opens the snapshot on first use, or requests a sync when a snapshot is
 * already held. saveNotes needs that snapshot: it merges the list into it, attaches a SaveListener
 * and requests a sync. Each listener swaps in the no-op listener when it finishes, and the handler
 * with the outdated runnable lets SnapshotListener trigger outdated handling after a delay.
 */
package ru.yandex.yandexcity.presenters.notes.sync2;

import android.os.Handler;

import com.yandex.auth.YandexAccount;
import com.yandex.datasync.AbsoluteTimestamp;
import com.yandex.datasync.Collection;
import com.yandex.datasync.Database;
import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.DatabaseManagerFactory;
import com.yandex.datasync.OutdatedListener;
import com.yandex.datasync.Record;
import com.yandex.datasync.RecordIterator;
import com.yandex.datasync.Snapshot;
import com.yandex.maps.auth.AccountFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.yandex.yandexcity.presenters.notes.NoteRecord;
import ru.yandex.yandexcity.presenters.notes.sync.SyncObserver;

public class NotesSync {
    /**
     * Every public method that uses it checks it for null first.
     */
    Database database;

    /**
     * Bound to the looper of the thread that constructs NotesSync, so the delayed outdated
     * runnable runs on that thread.
     */
    final Handler handler = new Handler();
    final Runnable outdatedRunnable = new OutdatedRunnable(this);

    /**
     * Null until SnapshotListener receives a snapshot, and again after closeSnapshot; while it is
     * null, startSync opens a new one and saveNotes does nothing.
     */
    Snapshot snapshot;
    OutdatedListener outdatedListener;

    /**
     * Replaced on each startSync and saveNotes call, so starting one while another is pending
     * leaves only the newest listener attached.
     */
    private DatabaseListener currentListener;

    final OutdatedListener emptyOutdatedListener = new NoOpOutdatedListener(this);
    final DatabaseListener emptyDatabaseListener = new NoOpDatabaseListener(this);

    public NotesSync(YandexAccount yandexAccount) {
        database = DatabaseManagerFactory.getInstance().openDatabase("ycitynotes1", AccountFactory.createAccount(yandexAccount));
    }

    public void startSync(SyncObserver callback) {
        if (database != null) {
            currentListener = new SnapshotListener(this, callback);
            database.setListener(currentListener);

            if (snapshot == null) {
                database.openSnapshot();
            } else {
                // do sync
                database.requestSync();
            }
        }
    }

    public void closeSnapshot() {
        if (snapshot != null) {
            snapshot.close();
            snapshot = null;
        }
    }

    public void resetDatabase() {
        if (database != null) {
            database.requestReset();
        }
    }

    public void saveNotes(List<NoteRecord> records, SyncObserver callback) {
        if (database != null && snapshot != null) {
            Collection notesCollection = snapshot.collection("notes");
            mergeNotes(notesCollection, records);

            currentListener = new SaveListener(this, callback, records);
            database.setListener(currentListener);
            database.requestSync();
        }
    }

    /**
     * Builds one NoteRecord per record in iteration order: uri becomes the key, text the note, and
     * the date timestamp a millisecond Date. OutdatedHandler uses it too.
     */
    static List<NoteRecord> readNotes(Collection collection) {
        List<NoteRecord> records = new ArrayList<>();

        RecordIterator iterator = collection.records();
        while (iterator.hasNext()) {
            Record record = iterator.next();
            NoteRecord noteRecord = new NoteRecord();
            noteRecord.key = record.fieldAsString("uri");
            noteRecord.note = record.fieldAsString("text");
            noteRecord.date = new Date(record.fieldAsTimestamp("date").getValue());

            records.add(noteRecord);
        }

        return records;
    }

    /**
     * Makes the collection mirror the list. Example: a collection holding a and b, merged with
     * notes [a, c], updates a, inserts c and deletes b. Inserted records are never added to the
     * map, so a key that is missing from the collection but appears twice in the list inserts two
     * records.
     */
    private static void mergeNotes(Collection collection, List<NoteRecord> updatedNotes) {
        Map<String, Record> keyToRecord = new HashMap<>();
        RecordIterator iterator = collection.records();
        while (iterator.hasNext()) {
            Record record = iterator.next();
            keyToRecord.put(record.fieldAsString("uri"), record);
        }

        for (NoteRecord note : updatedNotes) {
            Record record = keyToRecord.get(note.key);
            if (record == null) {
                record = collection.insertRecord();
                record.setField("uri", note.key);
            }

            record.setField("text", note.note);
            record.setField("date", new AbsoluteTimestamp(note.date.getTime()));
        }

        Set<String> updatedKeys = new HashSet<>();
        for (NoteRecord note : updatedNotes) {
            updatedKeys.add(note.key);
        }

        // Only records indexed before the inserts are visited, so new records are never deleted
        // here.
        for (Record record : keyToRecord.values()) {
            if (!updatedKeys.contains(record.fieldAsString("uri"))) {
                collection.deleteRecord(record.recordId());
            }
        }
    }
}
