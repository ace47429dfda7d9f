/*
 * Runs repeated two-way note sync for the logged-in user. startSync fetches the remote snapshot;
 * SyncListener then fills in each note's place through resolveGeoObjects. SyncStepListener merges
 * the notes into NoteStorage, pushes back local differences and schedules a reload through the
 * handler 15 seconds later. Local edits reach the same push path through StorageChangeListener.
 * The package-private fields are the state these helper classes share.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import android.app.Activity;
import android.os.Handler;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;

import java.util.List;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geocache.GeoObjectCache;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.notes.NoteRecord;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;
import ru.yandex.yandexcity.presenters.notes.sync2.NotesSync;

public class NotesPresenter {

    final Activity activity;
    /**
     * Created without a looper argument, so reloads run on the thread that built the presenter.
     */
    final Handler handler = new Handler();
    final Runnable reloadTask = new ReloadRunnable(this);
    final NoteStorage storage;
    GeoObjectCache resolver;
    private final SearchService searcher;
    private NotesSync sync;

    String login;
    /**
     * Holds the list from the last completed sync. It is null during a sync and before the first
     * one, which disables pushing.
     */
    List notes;
    /**
     * Prevents overlapping syncs. The sync listeners clear it on success and on failure.
     */
    boolean syncing;

    public NotesPresenter(
            Activity activity,
            NoteStorage storage,
            SearchService searcher
    ) {
        this.activity = activity;
        this.storage = storage;
        this.searcher = searcher;
        storage.addListener(
                new StorageChangeListener(this)
        );
    }

    //region Lifecycle

    public void release() {
        if (sync != null) {
            sync.closeSnapshot();
            sync = null;
        }
    }

    public void startSync() {
        if (!AuthManager.isLoggedIn(activity)) {
            return;
        }
        // The login is refreshed even while a sync is running, so pushes use the current user.
        login = AuthManager.getLogin(activity);
        if (syncing) {
            return;
        }
        YandexAccount account = YandexAccountManager.from(activity)
                .getCurrentAccount();
        if (account == null || account.getUid() == null) {
            return;
        }
        syncing = true;
        // One NotesSync is reused across syncs until release drops it.
        if (sync == null) {
            sync = new NotesSync(account);
        }
        notes = null;
        sync.startSync(
                new SyncListener(this)
        );
    }

    /**
     * Fills each note's place from the cache, or stops at the first miss and searches for its key.
     * SearchResolver caches the result and calls this again, so resolved notes are skipped and the
     * loop resumes where it stopped. Example: three notes with the second missing from the cache
     * cause one search, then a second pass that reaches onSynced.
     */
    final void resolveGeoObjects(List list, SyncCallbacks callback) {
        if (resolver == null) {
            resolver = new GeoObjectCache(activity);
        }
        for (Object o : list) {
            NoteRecord note = (NoteRecord) o;
            if (note.geoObject != null) {
                continue;
            }
            note.geoObject = resolver.getGeoObject(note.key);
            if (note.geoObject == null) {
                // Resolved asynchronously; the search callback resumes this loop
                searcher.resolveUri(
                        note.key,
                        new SearchResolver(
                                this,
                                note,
                                list,
                                callback
                        )
                );
                return;
            }
        }
        callback.onSynced();
    }

    /**
     * Pushes only after a sync has set notes. hasChanges also refills notes with the local
     * records, and that refilled list is what gets sent.
     */
    final void mergeAndPush() {
        if (
                sync != null
                        && notes != null
                        && NoteMerger.hasChanges(notes, storage, login)
        ) {
            sync.saveNotes(
                    notes, new OutdatedSyncListener(this)
            );
        }
    }
    /**
     * Cancels the pending reload. resume does not reschedule it, so syncing continues only after a
     * later startSync.
     */
    public void pause() {
        handler.removeCallbacks(reloadTask);
        if (sync != null) {
            sync.closeSnapshot();
        }
    }

    public void resume() {
        if (sync != null) {
            sync.resetDatabase();
        }
    }

    //endregion
}
