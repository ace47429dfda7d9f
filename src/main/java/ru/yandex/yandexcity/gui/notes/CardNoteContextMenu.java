/*
 * Builds the long-press menu for a shown note from the note context-menu resource, and wires its
 * copy item to put the note text on the clipboard.
 */
package ru.yandex.yandexcity.gui.notes;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ru.yandex.yandexcity.R;

class CardNoteContextMenu implements View.OnCreateContextMenuListener {
    final CardNoteView cardView;

    CardNoteContextMenu(CardNoteView cardNoteView) {
        cardView = cardNoteView;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        final Context context = v.getContext();
        ((Activity)context).getMenuInflater().inflate(R.menu.profile_note_context, menu);
        MenuItem copyButton = menu.findItem(R.id.profile_note_context_copy);
        copyButton.setOnMenuItemClickListener(new ClipboardMenuItemListener(this, context));
    }
}
