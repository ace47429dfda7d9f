/*
 * Rebuilds the whole note list each time the note storage reports a change.
 */
package ru.yandex.yandexcity.gui.notes;

import ru.yandex.yandexcity.presenters.notes.NoteChangeListener;

class NoteListUpdateListener implements NoteChangeListener {
    final NoteListView listView;

    NoteListUpdateListener(NoteListView noteListView) {
        listView = noteListView;
    }

    @Override
    public void onChanged() {
        listView.updateNotes();
    }
}
