/*
 * Forwards change notifications from the note storage to the card, which reads its note again and
 * redraws.
 */
package ru.yandex.yandexcity.gui.notes;

import ru.yandex.yandexcity.presenters.notes.NoteChangeListener;

class CardNoteUpdateListener implements NoteChangeListener {
    final CardNoteView cardView;

    CardNoteUpdateListener(CardNoteView cardNoteView) {
        cardView = cardNoteView;
    }

    @Override
    public void onChanged() {
        cardView.updateView();
    }
}
