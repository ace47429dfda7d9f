package ru.yandex.yandexcity.presenters.notes.sync;

import com.yandex.runtime.Error;

import java.util.List;

/**
 * Receives the results of pulls and pushes made through NotesSync.
 */
public interface SyncObserver {
    /**
     * Called when the operation succeeds.
     * @param notes Notes snapshot.
     */
    void onSuccess(List notes);

    /**
     * Called when the operation fails.
     * @param error Error details.
     */
    void onError(Error error);
}
