/*
 * Checks that the main screen's search hint changes on its own. HINT_PERIOD_MS is a static field,
 * set to 200 ms while the activity starts and settles and then set back to 6000. The test then
 * waits 300 ms of real time, runs the due main-looper tasks, and expects a hint other than the
 * first one.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertNotEquals;

import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.searchbar.SearchHintRotator;

@RunWith(RobolectricTestRunner.class)
public class SearchHintTest extends StartedActivities {

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Test
    public void mainScreenSearchHintRotates() throws Exception {
        // Must be set before the activity starts, because the period is read when rotation is
        // scheduled during startup.
        SearchHintRotator.HINT_PERIOD_MS = 200;
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Putting the shared static back to 6000 before asserting keeps other tests in the same
        // process from seeing the short period, even if the assert fails.
        SearchHintRotator.HINT_PERIOD_MS = 6000;
        EditText edit = (EditText) activity.getFragmentNavigator().getCurrentFragment().getView()
                .findViewById(R.id.search_bar).findViewById(R.id.edit_text);
        String first = edit.getHint().toString();
        // 300 ms is longer than the 200 ms period, so at least one rotation is due when the looper
        // runs.
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, edit.getHint().toString());
    }
}
