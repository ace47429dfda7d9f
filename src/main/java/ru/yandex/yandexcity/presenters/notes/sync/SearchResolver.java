/*
 * Resolves one note's place by a URI search during sync. The first result is attached to the note
 * and cached under its key, then resolveGeoObjects is called again with the same list and
 * callback. An empty result or a search error ends the pass through onFailed.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;

import java.util.List;

import ru.yandex.yandexcity.presenters.notes.NoteRecord;

class SearchResolver implements Session.SearchListener {

    final NotesPresenter presenter;
    final NoteRecord note;
    final List list;
    final SyncCallbacks callback;

    SearchResolver(
            NotesPresenter presenter,
            NoteRecord note,
            List list,
            SyncCallbacks callback
    ) {
        this.presenter = presenter;
        this.note = note;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onSearchResponse(Response response) {
        if (response.getCollection().getChildren().isEmpty()) {
            callback.onFailed();
            return;
        }
        note.geoObject = response.getCollection()
                .getChildren()
                .get(0)
                .getObj();
        // resolveGeoObjects created the resolver before it started this search, so it exists here.
        presenter.resolver
                .putGeoObject(
                        note.key,
                        note.geoObject
                );
        presenter.resolveGeoObjects(list, callback);
    }

    @Override
    public void onSearchError(Error error) {
        callback.onFailed();
    }
}
