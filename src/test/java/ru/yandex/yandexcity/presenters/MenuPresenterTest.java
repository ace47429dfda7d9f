/*
 * Drives the navigation drawer of MainActivity. The add-list row opens a list editor, saving a
 * title adds a row, and tapping that row opens the place list screen with the matching drawer item
 * marked. Each step idles the main looper for two seconds so screen changes and loads can finish.
 */
package ru.yandex.yandexcity.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.screens.PlaceListFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuPresenterTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void addListRowOpensEditorAndNewListRowOpensTheList() throws Exception {
        LocalServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        activity.findViewById(R.id.drawer_add_place_view).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.title_edit).isShown());
        ((EditText) activity.findViewById(R.id.title_edit)).setText("Weekend");
        activity.findViewById(R.id.save).performClick();
        idle();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.drawer_list);
        // The new list is taken as the last child of the drawer list, so this step relies on saved
        // lists being appended at the end.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof PlaceListFragment);
        // The places item must be selected and the search item cleared, so only one drawer entry
        // is marked.
        assertTrue(activity.findViewById(R.id.drawer_place).isSelected());
        assertEquals(false, activity.findViewById(R.id.drawer_search).isSelected());
    }
}
