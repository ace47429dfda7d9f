package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.gui.dragsortlist.DragSortListView;
import ru.yandex.yandexcity.place.PlaceInfo;

@RunWith(RobolectricTestRunner.class)
public class BookmarkGroupsFragmentTest {
    private MainActivity activity;

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void saveList(String title) {
        ((EditText) activity.findViewById(R.id.title_edit)).setText(title);
        activity.findViewById(R.id.save).performClick();
        idle();
    }

    private String titles() {
        StringBuilder titles = new StringBuilder();
        for (Object group : activity.getBookmarkManager().getBookmarks()) {
            titles.append(((PlaceInfo) group).getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    private void tap(View list, View target) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 2, at[1] + 2, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(event);
        }
        idle();
    }

    @Test
    public void editModeRenamesReordersAndSavesOnDoneOnly() {
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://lists"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        View root = activity.getFragmentNavigator().getCurrentFragment().getView();
        DragSortListView list = (DragSortListView) root.findViewById(R.id.list);
        root.findViewById(R.id.new_list).performClick();
        saveList("Cafes");
        root.findViewById(R.id.new_list).performClick();
        saveList("Parks");
        assertEquals("My places Cafes Parks", titles());

        root.findViewById(R.id.edit).performClick();
        idle();
        tap(list, list.getChildAt(2).findViewById(R.id.group_item_name));
        assertEquals("Cafes", ((EditText) activity.findViewById(R.id.title_edit)).getText().toString());
        saveList("Coffee");
        list.moveItem(1, 2);
        root.findViewById(R.id.done).performClick();
        idle();
        assertEquals("My places Parks Coffee", titles());

        root.findViewById(R.id.edit).performClick();
        list.moveItem(0, 2);
        root.findViewById(R.id.cancel).performClick();
        idle();
        assertEquals("My places Parks Coffee", titles());
        assertEquals(3, list.getInputAdapter().getCount());
    }
}
