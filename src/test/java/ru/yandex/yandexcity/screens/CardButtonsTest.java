/*
 * Checks the buttons of a place card opened through the deep link for object 1001, with local
 * servers started once per class. tap builds a fresh activity for each button, so every button is
 * tried on a newly loaded card, and it returns the screen the click led to. The second test stays
 * in one activity. It reads the features block, opens the details screen and follows the first
 * site link. It then goes back and opens the map, whose locate control starts another activity.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
public class CardButtonsTest extends StartedActivities {

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    /**
     * Builds, loads and then destroys its own activity; the returned fragment is checked only for
     * its type, after the activity is gone.
     */
    private static Object tap(int id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=1001"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Requires the button to be visible and to have a click listener, since performClick
        // returns false without one.
        assertTrue(activity.findViewById(id).isShown() && activity.findViewById(id).performClick());
        // Two seconds of idling let the navigation finish before the current fragment is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Object screen = activity.getFragmentNavigator().getCurrentFragment();
        controller.pause().stop().destroy();
        return screen;
    }

    @Test
    public void cardButtonsOpenDetailsMapAndGallery() {
        assertTrue(tap(R.id.card_features) instanceof CardDetailsFragment);
        assertTrue(tap(R.id.reviewsText) instanceof ReviewsFragment);
        assertTrue(tap(R.id.card_address) instanceof PlaceMapFragment);
        assertTrue(tap(R.id.info_callout_photo) instanceof GalleryFragment);
    }

    @Test
    public void detailsSiteOpensBrowserAndPlaceMapRouteStartsRoute() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=1001"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // start is inherited from StartedActivities and yields the activity to drive.
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class, intent));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View features = activity.findViewById(R.id.card_features);
        // The title text ends in two spaces, which the comparison keeps.
        assertEquals("Wi-Fi  ", text(features, R.id.title));
        // The first child of the features block holds the facet rows; the test data gives four.
        ViewGroup facets = (ViewGroup) ((ViewGroup) features).getChildAt(0);
        assertEquals(4, facets.getChildCount());
        // Rating and name of the first facet, joined by a space.
        assertEquals("9.2 Coffee", text(facets.getChildAt(0), R.id.rating) + " " + text(facets.getChildAt(0), R.id.name));
        assertEquals("Interior", text(facets.getChildAt(2), R.id.name));
        assertTrue(features.isShown() && features.performClick());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = activity.getFragmentNavigator().getCurrentFragment().getView();
        assertTrue(text(screen, R.id.features).contains("Wi-Fi"));
        assertEquals("Cafes, breakfasts", text(screen, R.id.app_categories));
        // With id 0 the helper reads the first stop's row itself, which must be a TextView or hold
        // one as its first child.
        assertEquals("Pushkinskaya", text(((ViewGroup) screen.findViewById(R.id.stops)).getChildAt(0), 0));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.social_links)).getChildCount());
        ((ViewGroup) screen.findViewById(R.id.links)).getChildAt(0).performClick();
        // The first site link starts an activity whose data is the site address.
        assertEquals("http://bluecup.example", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        // Back returns to the card so its address can be tapped.
        activity.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.card_address).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen = activity.getFragmentNavigator().getCurrentFragment().getView();
        screen.findViewById(R.id.locate_container).performClick();
        // Only the action of the started intent is checked, not its data.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static String text(View view, int id) {
        // Finds the view by id, or takes the view itself when id is 0; a ViewGroup result is
        // replaced by its first child, which must be a TextView.
        View found = id == 0 ? view : view.findViewById(id);
        if (found instanceof ViewGroup) {
            found = ((ViewGroup) found).getChildAt(0);
        }
        return ((TextView) found).getText().toString();
    }
}
