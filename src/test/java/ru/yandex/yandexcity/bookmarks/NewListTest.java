/*
 * Opens the list editor for a new list, checks that save enables only once a title is typed,
 * saves, and expects one more bookmark list, with the new title shown as the last row of the
 * drawer.
 */
package ru.yandex.yandexcity.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
public class NewListTest {
    @Test
    public void newListIsSavedAndShownInTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int lists = activity.getBookmarkManager().getBookmarks().size();
        // A null argument opens the editor for a new list rather than an existing one.
        activity.getBookmarkManager().getSyncManager().editList(null);
        TextView save = (TextView) activity.findViewById(R.id.save);
        // Save stays disabled while the title is empty.
        assertFalse(save.isEnabled());
        ((EditText) activity.findViewById(R.id.title_edit)).setText("Weekend");
        assertTrue(save.isEnabled());
        save.performClick();
        // Runs posted work so the drawer is rebuilt before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(lists + 1, activity.getBookmarkManager().getBookmarks().size());
        ViewGroup drawerList = (ViewGroup) activity.findViewById(R.id.drawer_list);
        // The new list is expected as the drawer's last row.
        TextView row = (TextView) drawerList.getChildAt(drawerList.getChildCount() - 1).findViewById(R.id.drawer_menu_item_title);
        assertEquals("Weekend", row.getText().toString());
    }
}
