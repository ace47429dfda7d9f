/*
 * Tests the screen that lists bookmark lists: its bar buttons, edit mode, renaming through the
 * list editor, swipe removal, reordering, and that edits reach the bookmark manager only on Done.
 * Touches are real MotionEvents dispatched to the DragSortListView. The shadow clock is stepped
 * afterwards so the list's animations finish. Stored titles are read from the bookmark manager,
 * and the screen's mode is read from which buttons are visible.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.gui.dragsortlist.DragSortListView;
import ru.yandex.yandexcity.place.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class BookmarkGroupsFragmentTest {
    /**
     * Set by the test before any helper runs; every helper reads its views from it.
     */
    private MainActivity activity;

    private void idle() {
        // One second of main-looper idling, enough for each screen change in this test.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Fills in the editor's title field and saves, so it must only be called while the editor is
     * shown.
     */
    private void saveList(String title) {
        ((EditText) activity.findViewById(R.id.title_edit)).setText(title);
        activity.findViewById(R.id.save).performClick();
        idle();
    }

    private String titles() {
        // Joins the titles of the stored groups with single spaces in the manager's order, e.g.
        // "My places Cafes".
        StringBuilder titles = new StringBuilder();
        for (Object group : activity.getBookmarkManager().getBookmarks()) {
            titles.append(((PlaceInfo) group).getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    /** The words of the bar buttons the user sees. */
    private static String buttons(View root) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.sync, R.id.edit, R.id.new_list, R.id.done, R.id.cancel}) {
            // Uses isShown, so a button counts only if it and all its parents are visible; the
            // order of the ids fixes the order of the words.
            if (root.findViewById(id).isShown()) {
                shown.append(((TextView) root.findViewById(id)).getText()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    /** Touches target and lifts the finger dx to the right (a tap when dx is 0, a swipe otherwise). */
    private void touch(View list, View target, int dx) {
        // at holds the target's screen position and origin holds the list's, so the events can be
        // moved into list coordinates.
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        // With dx 0 the step jumps by 5, giving only DOWN and UP; otherwise steps 0 to 5 give
        // DOWN, four MOVEs and UP.
        for (int step = 0; step <= 5; step += dx == 0 ? 5 : 1) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, and x moves by dx/5 per step; for dx 300 the MOVE at step 2
            // sits 120 pixels to the right of the start, which is 2 pixels inside the target.
            MotionEvent event = MotionEvent.obtain(now, now + step * 20, action, at[0] + 2 + dx * step / 5, at[1] + 2, 0);
            // Shifts screen coordinates into the list's own coordinates, which dispatchTouchEvent
            // expects.
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
        }
        // The list's animations post themselves until their time is up: the clock moves between tasks.
        for (int i = 0; i < 100; i++) {
            // 100 rounds of 10 ms give the animations one second of clock time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void editModeRenamesReordersRemovesAndSavesOnDoneOnly() {
        // With no stored account, the lists screen starts signed out.
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://lists"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // Dismisses the dialog that is up after start, through its negative button, before the
        // screen is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        View root = activity.getFragmentNavigator().getCurrentFragment().getView();
        DragSortListView list = (DragSortListView) root.findViewById(R.id.list);
        assertEquals("Sync Edit", buttons(root));
        root.findViewById(R.id.edit).performClick();
        idle();
        // Edit mode swaps Sync and Edit for New list, Done and Cancel.
        assertEquals("New list Done Cancel", buttons(root));
        root.findViewById(R.id.new_list).performClick();
        saveList("Cafes");
        root.findViewById(R.id.new_list).performClick();
        saveList("Parks");
        root.findViewById(R.id.new_list).performClick();
        saveList("Bars");
        // New lists are stored at once, before Done, in creation order after "My places".
        assertEquals("My places Cafes Parks Bars", titles());

        // Tapping child 2 opens the editor on "Cafes", the second title, so child positions run
        // one ahead of title positions here.
        touch(list, list.getChildAt(2).findViewById(R.id.group_item_name), 0);
        assertEquals("Cafes", ((EditText) activity.findViewById(R.id.title_edit)).getText().toString());
        saveList("Coffee");
        // A swipe over three quarters of the list width on child 3, "Parks", removes that list.
        touch(list, list.getChildAt(3).findViewById(R.id.group_item_name), list.getWidth() * 3 / 4);
        // With Parks gone the items are My places, Coffee, Bars; moving item 1 to 2 gives My
        // places, Bars, Coffee, which Done must store.
        list.moveItem(1, 2);
        root.findViewById(R.id.done).performClick();
        idle();
        assertEquals("My places Bars Coffee", titles());
        assertEquals("Sync Edit", buttons(root));

        root.findViewById(R.id.edit).performClick();
        list.moveItem(0, 2);
        // Cancel drops the move from 0 to 2: the stored titles keep their earlier order, and the
        // adapter still holds three items.
        root.findViewById(R.id.cancel).performClick();
        idle();
        assertEquals("My places Bars Coffee", titles());
        assertEquals(3, list.getInputAdapter().getCount());
    }
}
