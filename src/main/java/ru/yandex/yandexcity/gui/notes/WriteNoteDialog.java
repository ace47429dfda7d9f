/*
 * A dialog fragment for writing or editing the current user's note on one place. onCreateDialog
 * sets up a cancelable window that resizes for the soft keyboard. onCreateView loads any saved
 * note into the text field and hands the field, the loaded record and this dialog to
 * WriteNoteSaveListener. The storage, place and save callback come only through the constructor,
 * and the save listener reads them from this dialog's fields.
 */
package ru.yandex.yandexcity.gui.notes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.presenters.notes.NoteRecord;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;

public class WriteNoteDialog extends DialogFragment {

    final GeoObject geoObject;
    final NoteStorage presenter;
    /**
     * Runs after a changed note has been saved; in this package it redraws the card that opened
     * the dialog.
     */
    View.OnClickListener saveListener;

    public WriteNoteDialog(NoteStorage presenter, GeoObject geoObject, View.OnClickListener saveListener) {
        this.presenter = presenter;
        this.geoObject = geoObject;
        this.saveListener = saveListener;
    }

    /**
     * For the framework, which re-creates a shown dialog after a rotation or a process restore.
     */
    public WriteNoteDialog() {
        this(null, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.SearchDialog);

        // Resize mode keeps the input field and the save button above the soft keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setCancelable(true);
        // Tapping outside or pressing back closes the dialog without saving.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-created by the framework: the storage and the place are not restored, so the dialog
        // closes without showing.
        if (presenter == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        Analytics.INSTANCE.logEvent("note.appear");

        final View v = inflater.inflate(R.layout.profile_note_dialog, container, false);
        EditText textInput = (EditText) v.findViewById(R.id.profile_note_dialog_input);
        // Looked up by the current login, the same key the card uses, so the field starts with the
        // text the card showed.
        NoteRecord note = presenter.getNote(AuthManager.getLogin(getActivity()), geoObject);
        if (note != null && note.note != null) {
            // Fills the field with the saved text; when there is no record, or its text is null,
            // the field starts empty.
            textInput.append(note.note);
        }

        View button = v.findViewById(R.id.profile_note_dialog_save);
        // The loaded record is passed on so that unchanged text can be detected at save time.
        button.setOnClickListener(new WriteNoteSaveListener(this, textInput, note));
        return v;
    }
}
