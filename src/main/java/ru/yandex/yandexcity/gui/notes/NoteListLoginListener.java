/*
 * Rebuilds the note list whenever the account store reports an auth result, so the list follows
 * the current login.
 */
package ru.yandex.yandexcity.gui.notes;

import ru.yandex.yandexcity.auth.data.AuthListener;

class NoteListLoginListener implements AuthListener {
    final NoteListView listView;

    NoteListLoginListener(NoteListView noteListView) {
        listView = noteListView;
    }

    @Override
    public void onResult() {
        listView.updateNotes();
    }
}
