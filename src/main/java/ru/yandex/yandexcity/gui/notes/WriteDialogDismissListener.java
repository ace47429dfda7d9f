/*
 * Passed to the write dialog as its save callback; it redraws the card after a changed note is
 * stored.
 */
package ru.yandex.yandexcity.gui.notes;

import android.view.View;

class WriteDialogDismissListener implements View.OnClickListener {
    final AddNoteClickListener clickListener;

    WriteDialogDismissListener(AddNoteClickListener addNoteClickListener) {
        clickListener = addNoteClickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.cardView.updateView();
    }
}
