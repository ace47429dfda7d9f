/*
 * Links storage changes to sync: every note save or delete asks the presenter to push its notes.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

import ru.yandex.yandexcity.presenters.notes.NoteChangeListener;

class StorageChangeListener implements NoteChangeListener {

    final NotesPresenter presenter;

    StorageChangeListener(NotesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged() {
        presenter.mergeAndPush();
    }
}
