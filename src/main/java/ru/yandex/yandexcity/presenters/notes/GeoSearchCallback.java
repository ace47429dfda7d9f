/*
 * Finishes moving a stored business note once its organization has been found. The first search
 * result is saved as a full note under its own key, and the row under the old key is then deleted.
 * NoteStorage's startup scan creates one callback per such row, and the fields carry that row's
 * values.
 */
package ru.yandex.yandexcity.presenters.notes;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;

import java.util.Date;

class GeoSearchCallback implements Session.SearchListener {

    final NoteStorage storage;
    final String login;
    final String note;
    final Date date;
    final String key;

    GeoSearchCallback(
            NoteStorage storage,
            String login,
            String note,
            Date date,
            String key
    ) {
        this.storage = storage;
        this.login = login;
        this.note = note;
        this.date = date;
        this.key = key;
    }

    @Override
    public void onSearchResponse(Response response) {
        try {
            GeoObject geoObject = response.getCollection()
                    .getChildren()
                    .get(0)
                    .getObj();
            // The new row is saved before the old one is deleted. An empty result throws first,
            // and a failed save returns false; then the old row is kept.
            if (!storage.saveNote(
                    login,
                    geoObject,
                    note,
                    date
            )) {
                return;
            }
            // The delete matches on the old key alone, for every login. saveNote has already
            // notified the storage listeners by this point.
            storage.database.getWritableDatabase()
                    .delete(
                            "notes",
                            "geo_object_key=?",
                            new String[] {
                                    key
                            }
                    );
        } catch (Exception ignored) {
        }
    }

    /**
     * A failed search leaves the old row in place, so a later scan of the table will try it again.
     */
    @Override
    public void onSearchError(Error error) {
    }
}
