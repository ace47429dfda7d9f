/*
 * Reconciles the synced note list with local storage. mergeNotes pulls remote notes into storage,
 * keeping the newer date, and deletes local notes that the remote list lacks. hasChanges replaces
 * the list's contents with the local records and reports whether anything that should be pushed
 * has changed.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import android.text.TextUtils;

import com.yandex.mapkit.GeoObject;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.presenters.notes.NoteRecord;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;

public class NoteMerger {

    /**
     * Refills the list with the locally stored notes and reports whether
     * their count or latest date differs from the previous content.
     */
    public static boolean hasChanges(
            List result,
            NoteStorage storage,
            String login
    ) {
        // Takes a fingerprint of the old contents: the count and the latest date. The date starts
        // at epoch 0, so an empty list yields 0.
        int last = result.size();
        Date date = new Date(0L);
        for (Object r : result) {
            NoteRecord next = (NoteRecord) r;
            date = next.date.after(date) ? next.date : date;
        }

        result.clear();
        // Each local place is read back as a full record. Its key is the place URI, and places
        // without one are left out of the list.
        for (GeoObject item : storage.getNotes(login)) {
            NoteRecord data = storage.getNote(login, item);
            data.key = GeoObjectUtils.getUri2(item);
            if (!TextUtils.isEmpty(data.key)) {
                result.add(data);
            }
        }
        int next = result.size();
        Date today = new Date(0L);
        for (Object n : result) {
            NoteRecord note = (NoteRecord) n;
            today = note.date.after(today) ? note.date : today;
        }

        // Example: the old list held 2 notes, the latest at time T, and storage now holds 3, so
        // this returns true. The same count with the same latest date returns false, even if the
        // text of an older note changed.
        return last != next || !date.equals(today);
    }

    /**
     * Stores remote notes that are newer than the local ones and deletes
     * local notes that are absent from the remote list.
     */
    public static void mergeNotes(
            List result,
            NoteStorage storage,
            String login
    ) {
        // Local places are read once, before any write, so the deletion pass below checks only the
        // notes that existed before this merge.
        List<GeoObject> notes = storage.getNotes(login);
        for (Object r : result) {
            NoteRecord remote = (NoteRecord) r;
            NoteRecord local = null;
            for (GeoObject object : notes) {
                if (GeoObjectUtils.isSameObject(
                        object, remote.geoObject
                )
                ) {
                    local = storage.getNote(login, object);
                    break;
                }
            }
            // A remote note wins when there is no local match or the local date is strictly
            // earlier. Equal dates keep the local text.
            if (local == null || local.date.before(remote.date)) {
                // Each save notifies the storage listeners.
                storage.saveNote(
                        login,
                        remote.geoObject,
                        remote.note,
                        remote.date
                );
            }
        }
        // The flag is set when a remote note matches. Local places with no remote match are
        // deleted by saving null text.
        for (GeoObject geoObject : notes) {
            boolean remove = false;
            for (Object r : result) {
                NoteRecord remote = (NoteRecord) r;
                if (GeoObjectUtils.isSameObject(
                        geoObject, remote.geoObject
                )
                ) {
                    remove = true;
                    break;
                }
            }
            if (!remove) {
                storage.saveNote(login, geoObject, null);
            }
        }
    }
}
