/*
 * Drives the search map screen under Robolectric against local servers. whatIsHere starts
 * MainActivity through the inherited start helper, picks a city, delivers a cafe search link,
 * switches to the map, long-presses it and chooses the first dialog entry, then returns the card
 * the SearchMapFragment shows. The two tests read that card's title and result rows: one taps a
 * row through to a SearchFragment, the other expects an empty row list. Each step is followed by
 * idle() so queued main-thread work runs before the next step reads views.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.presenters.cities.City;

@RunWith(RobolectricTestRunner.class)
public class SearchMapFragmentTest extends StartedActivities {
    private MainActivity activity;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before either test, so both tests use the same running servers.
        LocalServers.start();
    }

    private static void idle() {
        // Runs main-looper tasks due within two seconds of looper time; the real 100 ms sleep that
        // follows gives work on other threads time to post back, and the second drain runs
        // whatever they posted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the city, searches cafes, switches to map mode, long-taps the map and asks what is here: the card shown. */
    private ViewGroup whatIsHere(String city) {
        activity = start(Robolectric.buildActivity(MainActivity.class));
        idle();
        // Takes the first city the manager finds for the name; an empty result throws and fails
        // the test before any search starts.
        activity.getCityManager().addToHistory((City) activity.getCityManager().findCities(city).get(0));
        idle();
        // started.get(0) is the controller that start() registered on the line above, so the
        // search link goes to the running activity as a new intent rather than building a second
        // one.
        started.get(0).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=cafe")));
        idle();
        activity.getFragmentNavigator().getCurrentFragment().getView().findViewById(R.id.expand).performClick();
        idle();
        View map = activity.findViewById(R.id.mapview);
        // Down at (160, 200), then an idle before the up event at the same point with event time
        // 2000 ms; the gap, run on the looper clock, is what makes the gesture a long press rather
        // than a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        idle();
        map.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 160, 200, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SearchMapFragment);
        return (ViewGroup) activity.getFragmentNavigator().getCurrentFragment().getView();
    }

    private static String title(View card) {
        // Reads the second child of the info_title group, so it relies on the title TextView being
        // at index 1 in that layout.
        return ((TextView) ((ViewGroup) card.findViewById(R.id.info_title)).getChildAt(1)).getText().toString();
    }

    @Test
    public void longTapOnMapListsObjectsThereAndOpensOne() {
        ViewGroup card = whatIsHere("Moscow");
        assertEquals("Kuznetsky Most, 7", title(card));
        ViewGroup found = (ViewGroup) card.findViewById(R.id.results_container);
        // Moscow's card must list exactly one object, so getChildAt(0) below is that object.
        assertEquals(1, found.getChildCount());
        // The name is read before the click because the click replaces the card's screen.
        String name = ((SearchInfo) found.getChildAt(0)).getGeoObject().getName();
        found.getChildAt(0).performClick();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SearchFragment);
        // The opened SearchFragment's action bar title must equal the tapped object's name.
        assertEquals(name, ((TextView) activity.getFragmentNavigator().getCurrentFragment().getView()
                .findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
    }

    /** Kyiv has no catalogue address: the city answers, not the nearest address hundreds of kilometres away. */
    @Test
    public void longTapFarFromEveryAddressAnswersTheCityThere() {
        ViewGroup card = whatIsHere("Kyiv");
        assertEquals("Kyiv", title(card));
        // A city-level answer carries no result rows.
        assertEquals(0, ((ViewGroup) card.findViewById(R.id.results_container)).getChildCount());
    }
}
