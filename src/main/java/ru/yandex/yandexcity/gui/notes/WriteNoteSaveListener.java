/*
 * Saves the dialog's text when the save button is tapped, unless it equals the note that was
 * loaded, in which case the dialog only closes. After a save, the dialog's callback runs before
 * the dismissal, so the card shows the new text.
 */
package ru.yandex.yandexcity.gui.notes;

import android.view.View;
import android.widget.EditText;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.presenters.notes.NoteRecord;

class WriteNoteSaveListener implements View.OnClickListener {
    final WriteNoteDialog dialog;
    final EditText textInput;
    final NoteRecord note;

    WriteNoteSaveListener(WriteNoteDialog dialog2, EditText textInput2, NoteRecord note2) {
        dialog = dialog2;
        textInput = textInput2;
        note = note2;
    }

    @Override
    public void onClick(View v) {
        String text = textInput.getText().toString();

        // For example, a loaded "park" left as "park" means no save and no callback, while empty
        // text with no earlier record still saves an empty note.
        if (note != null && note.note != null && note.note.equals(text)) {
            dialog.dismiss();
            return;
        }

        dialog.presenter.saveNote(AuthManager.getLogin(dialog.getActivity()), dialog.geoObject, text);
        dialog.saveListener.onClick(v);
        dialog.dismiss();
    }
}
