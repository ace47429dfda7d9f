/*
 * When the context menu's copy item is chosen, copies the card's current note text to the system
 * clipboard.
 */
package ru.yandex.yandexcity.gui.notes;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.MenuItem;

class ClipboardMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final CardNoteContextMenu menuListener;
    final Context context;

    ClipboardMenuItemListener(CardNoteContextMenu contextMenu, Context ctx) {
        menuListener = contextMenu;
        context = ctx;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(menuListener.cardView.noteText.getText());
        // Returning true marks the menu click as handled.
        return true;
    }
}
