/*
 * Builds a FilterBar by hand and fills it from its body layout. It then checks that typing in its
 * edit text is handed straight to the query listener and that the cancel button fires the cancel
 * listener.
 */
package ru.yandex.yandexcity.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterBarTest {

    @Test
    public void typedTextReachesListenerAndCloseCancels() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FilterBar bar = new FilterBar(activity, null);
        View.inflate(activity, R.layout.filter_bar_body, bar);
        // Inflating the body into a bar that was built in code does not trigger the bar's
        // onFinishInflate, so it is called by hand before the listeners are attached.
        bar.onFinishInflate();
        // One-element arrays let the anonymous listeners store results the test can read, since
        // captured locals must be effectively final.
        final String[] query = {null};
        final boolean[] cancelled = {false};
        bar.setQueryListener(new SuggestListener() {
            public void onSelected(String text) { query[0] = text; }
            public void onCleared() { }
        });
        bar.setCancelListener(() -> cancelled[0] = true);
        activity.setContentView(bar);
        // The assertion comes right after setText with no looper idling, so the query has to reach
        // the listener synchronously.
        bar.getEditText().setText("caf");
        assertEquals("caf", query[0]);
        bar.findViewById(R.id.filter_bar_action_cancel).performClick();
        assertTrue(cancelled[0]);
    }
}
