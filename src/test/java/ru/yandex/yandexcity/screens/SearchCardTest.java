/*
 * Robolectric tests of place cards reached from search links and place links, against the local
 * servers started once for the class. The start helper hands an explicit deep-link intent to the
 * inherited start, and the started controllers are later reached through the inherited started
 * list. The click helper asserts a view is shown and handled, idles, and returns whatever activity
 * the click started. One test checks a result's card pager: text fields, call, route and share
 * intents, the sign-in prompt for adding to a list, and going back to the map and then the list.
 * The others cover a place card's phone and app popups, working hours, nearby-place paging on a
 * toponym card, and opening a mini card by tapping its top.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.ScrollViewInner;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.gui.SearchItemBaseView;
import ru.yandex.yandexcity.gui.searchlist.SearchListView;

@RunWith(RobolectricTestRunner.class)
public class SearchCardTest extends StartedActivities {
    private MainActivity activity;


    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    /**
     * Builds an explicit VIEW intent for the link, starts it, settles the looper, and returns the
     * current fragment's view so callers can search it.
     */
    private View start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        activity = start(Robolectric.buildActivity(MainActivity.class, intent));
        idle();
        return screen();
    }

    private View screen() {
        return activity.getFragmentNavigator().getCurrentFragment().getView();
    }

    /**
     * Runs two seconds of due main-looper work, sleeps 100 ms of real time so work on real threads
     * can post back, then runs one more second. An interruption is rethrown as an assertion
     * failure because the helper is used from tests that declare no checked exceptions.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The returned intent comes from the application's shadow and is null when the click started
     * no activity. The placeByOid test relies on that null.
     */
    private static Intent click(View view) {
        assertTrue(view.isShown() && view.performClick());
        idle();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void resultRowOpensCardPagerWhoseButtonsCallRouteShareAndBackReturnsToList() {
        SearchListView list = (SearchListView) start("yandexcity://search?text=cafe").findViewById(R.id.search_list_layout);
        ((SearchItemBaseView) list.getAdapter().getView(1, null, list)).getContentView().performClick();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SearchFragment);
        View card = screen();
        CardViewPager pager = (CardViewPager) card.findViewById(R.id.view_pager);
        // The pager has two fewer pages than the list has rows; the test pins that relation
        // instead of a fixed count.
        assertEquals(list.getCount() - 2, pager.getAdapter().getCount());
        assertEquals("Samovar House", ((TextView) card.findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
        assertEquals("Arbat Street, 24", ((TextView) card.findViewById(R.id.info_distance)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.info_description)).getText().toString().startsWith("Restaurant"));
        assertEquals("9.1", ((TextView) card.findViewById(R.id.info_rating_text)).getText().toString());
        assertEquals("tel:+7 495 100-10-02", click(card.findViewById(R.id.call_button)).getData().toString());
        assertEquals(Intent.ACTION_VIEW, click(card.findViewById(R.id.buttons).findViewById(R.id.route_button)).getAction());
        // route_button appears both in the action bar and in the buttons panel, so each lookup is
        // scoped to its container. The action-bar one here produces the share intent, whose
        // EXTRA_TEXT names the place.
        Intent share = click(card.findViewById(R.id.action_bar).findViewById(R.id.route_button));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Samovar House"));
        // Because nothing signed in, adding to a list shows the dialog fragment tagged
        // bookmark_add_auth_dialog instead of a list picker.
        click(card.findViewById(R.id.add_to_list_button));
        ViewGroup signIn = (ViewGroup) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bookmark_add_auth_dialog")).getView();
        assertEquals("Sign in to keep your lists", ((TextView) signIn.getChildAt(0)).getText().toString());
        assertEquals("Sign in", ((TextView) signIn.findViewById(R.id.positive_button)).getText().toString());
        // Paging to index 1 must change the action-bar title away from the first card's name.
        pager.setCurrentItem(1);
        idle();
        assertNotEquals("Samovar House", ((TextView) card.findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
        // The first back leaves the card with the map camera on the result of the current page,
        // which is the list item just after the headers. Only the longitude is compared, within
        // 1e-6. The second back returns to SearchListFragment.
        activity.onBackPressed();
        idle();
        Point second = GeometryUtils.locationOfGeoObject((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount() + 1));
        Point target = ((MapView) activity.findViewById(R.id.mapview)).getMap().getCameraPosition().getTarget();
        assertEquals(second.getLongitude(), target.getLongitude(), 1e-6);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SearchListFragment);
    }

    @Test
    public void placeByOidShowsPlacemarkAndCardWhoseCallOffersItsPhones() {
        View card = start("yandexcity://place?oid=1004");
        assertEquals(1, PlaceListFragmentTest.marksAt(activity, new Point(55.754, 37.612)));
        // A place with several phones starts no activity on call; it opens a popup whose three
        // children include the numbers, and child 1 dials its number.
        assertEquals(null, click(card.findViewById(R.id.call_button)));
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, ((ViewGroup) popup).getChildCount());
        assertEquals("tel:+7 495 100-10-40", click(((ViewGroup) popup).getChildAt(1)).getData().toString());
        // A long click on the route button opens a popup of apps; its child 1 is labelled Maps and
        // leads to a market details link.
        assertTrue(card.findViewById(R.id.buttons).findViewById(R.id.route_button).performLongClick());
        ViewGroup apps = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Maps", ((TextView) apps.getChildAt(1)).getText().toString());
        assertEquals("market://details?id=ru.yandex.yandexmaps", click(apps.getChildAt(1)).getDataString());
        // The link goes as a new intent to the first activity this test started, so the shown card
        // is replaced in place.
        started.get(0).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://place?oid=2002")));
        idle();
        card = screen();
        assertEquals("White Nights Restaurant", ((TextView) ((ViewGroup) card.findViewById(R.id.info_title)).getChildAt(1)).getText().toString());
        // Opening card_features shows the working hours, whose first row holds the day label and
        // the time range.
        click(card.findViewById(R.id.card_features));
        View hours = ((ViewGroup) screen().findViewById(R.id.working_hours)).getChildAt(0);
        assertEquals("Every day", ((TextView) hours.findViewById(R.id.header)).getText().toString());
        assertEquals("12:00PM–1:00AM", ((TextView) hours.findViewById(R.id.from_to)).getText().toString());
    }

    @Test
    public void toponymCardPagesItsNearbyPlacesAtTheEndOfTheCard() {
        SearchListView list = (SearchListView) start("yandexcity://search?text=Moscow").findViewById(R.id.search_list_layout);
        ((SearchItemBaseView) list.getAdapter().getView(1, null, list)).getContentView().performClick();
        idle();
        ViewGroup nearby = (ViewGroup) screen().findViewById(R.id.results_container);
        // The toponym card starts with three nearby places. A scroll far past the end followed by
        // a lifted touch makes it load the next three, giving six.
        assertEquals(3, nearby.getChildCount());
        View scroller = screen().findViewById(R.id.card_scroller);
        scroller.scrollTo(0, 100000);
        // ACTION_UP at (100, 300) ends the gesture; the scroll alone, without an UP event, is not
        // what this test relies on to trigger the load.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        idle();
        assertEquals(6, nearby.getChildCount());
        assertEquals("Science Museum", ((SearchInfo) nearby.getChildAt(0)).getGeoObject().getName());
    }

    @Test
    public void tapOnTheTopOfAMiniCardBelowTheActionBarOpensIt() {
        SearchListView list = (SearchListView) start("yandexcity://search?text=cafe").findViewById(R.id.search_list_layout);
        ((SearchItemBaseView) list.getAdapter().getView(1, null, list)).getContentView().performClick();
        idle();
        ((CardViewPager) screen().findViewById(R.id.view_pager)).setCardState(CardState.MINI_CARD, false);
        idle();
        Rect info = new Rect();
        screen().findViewById(R.id.search_info).getGlobalVisibleRect(info);
        View window = activity.getWindow().getDecorView();
        // DOWN and UP 50 ms apart, 10 px below the visible top of search_info and at x 100, are
        // sent through the decor view so normal touch dispatch picks the target.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, info.top + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, info.top + 10, 0));
        idle();
        assertEquals(CardState.OPEN_CARD, ((ScrollViewInner) screen().findViewById(R.id.card_scroller)).getCardState());
    }
}
