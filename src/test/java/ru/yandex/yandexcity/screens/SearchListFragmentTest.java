/*
 * Robolectric tests of the search results list and search bar, against the local servers started
 * once for the class. search starts a fresh activity from a search deep link and returns its list.
 * items counts result rows without headers and footers. locate fakes a GPS fix before the activity
 * starts. The tests cover matches and the empty state, link decoding, suggestions, voice, toggling
 * between map and list, submitting, area search by dragging the map, cancel, paging, ordering by
 * nearness, the change-city alert, and retrying after a network error.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;
import ru.yandex.yandexcity.presenters.cities.City;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.gui.searchlist.SearchListView;
import ru.yandex.speechkit.gui.RecognizerActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchListFragmentTest extends StartedActivities {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    private MainActivity activity;


    /**
     * The text goes into the URI as given, so callers pass it already percent-encoded;
     * "C%2B%2B%2050%25" reaches the search bar as "C++ 50%".
     */
    private SearchListView search(String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=" + text))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        activity = start(Robolectric.buildActivity(MainActivity.class, intent));
        idle();
        return (SearchListView) screen().findViewById(R.id.search_list_layout);
    }

    private View screen() {
        return activity.getFragmentNavigator().getCurrentFragment().getView();
    }

    /**
     * Two seconds of due looper work, a 100 ms real sleep so real threads can post results, then
     * one more second. An interruption becomes an assertion failure so tests need not declare it.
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

    /** Ends the toggles' show animations, which run only when drawn. */
    private static void settle(SearchBar bar) {
        bar.findViewById(R.id.btn_show_suggest).clearAnimation();
        bar.findViewById(R.id.btn_hide_suggest).clearAnimation();
    }

    /**
     * For example, a count of 5 with one header and one footer gives 3 result rows.
     */
    private static int items(SearchListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void deepLinkQueryListsMatchesOrEmptyState() {
        SearchListView list = search("cafe");
        int first = list.getHeaderViewsCount();
        assertTrue(list.getCount() - first - list.getFooterViewsCount() > 0);
        assertEquals("Samovar House", ((GeoObject) list.getItemAtPosition(first)).getName());
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        // Each search call starts a new activity, so the list reference is taken again from the
        // return value.
        list = search("zebra");
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        search("C%2B%2B%2050%25");
        assertEquals("C++ 50%", ((SearchBar) screen().findViewById(R.id.search_bar)).getEditText().getText().toString());
    }

    @Test
    public void searchBarSuggestsClearsStartsVoiceTogglesMapAndSubmits() {
        SearchListView list = search("cafe");
        SearchBar bar = (SearchBar) screen().findViewById(R.id.search_bar);
        // Focus comes first so that typing "caf" shows the suggest list; its first item searches
        // for Cafes.
        bar.getEditText().requestFocus();
        bar.getEditText().setText("caf");
        idle();
        assertTrue(bar.findViewById(R.id.suggest_list).isShown());
        assertEquals("Cafes", bar.getSuggestController().getSuggestItem(0).getSearchText());
        // Back closes the suggestions first, leaving the results screen in place.
        activity.onBackPressed();
        idle();
        assertFalse(bar.findViewById(R.id.suggest_list).isShown());
        bar.findViewById(R.id.clear).performClick();
        assertEquals("", bar.getEditText().getText().toString());
        bar.findViewById(R.id.btn_mic).performClick();
        Intent voice = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecognizerActivity.class.getName(), voice.getComponent().getClassName());
        settle(bar);
        // Right after the show click the hide toggle is still disabled. It is enabled only after
        // idling, when the list has gone and the map shows.
        bar.findViewById(R.id.btn_show_suggest).performClick();
        assertFalse(bar.findViewById(R.id.btn_hide_suggest).isEnabled());
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(bar.findViewById(R.id.btn_hide_suggest).isEnabled());
        settle(bar);
        bar.findViewById(R.id.btn_hide_suggest).performClick();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        bar.getEditText().setText("pharmacy");
        // Sending IME_ACTION_SEARCH submits the typed text as a search; pharmacy gives exactly one
        // result.
        bar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(1, items(list));
        assertEquals("Green Leaf Pharmacy", ((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
    }

    @Test
    public void countMapSwitchAreaSearchCancelAndAddOrganization() {
        SearchListView list = search("cafe");
        // The count text is "4 results" while the first page holds three rows, as the paging test
        // shows.
        assertEquals("4 results", ((TextView) list.findViewById(R.id.count_text)).getText().toString());
        screen().findViewById(R.id.expand).performClick();
        idle();
        assertEquals(View.GONE, list.getVisibility());
        View map = activity.findViewById(R.id.mapview);
        // A 300 px drag to the left, from x 160 to x -140 over 200 ms, moves the map. After
        // idling, the default search's first result is Ramen Corner.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, -140, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, -140, 200, 0));
        idle();
        assertEquals("Ramen Corner", activity.getSearchService().getDefaultSearch().getResults().get(0).getName());
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // A new search is started and cancelled at once, before any idle, so the list ends empty
        // with the progress hidden and the empty view shown.
        activity.getSearchService().getDefaultSearch().search("cafe");
        list.findViewById(R.id.footer_cancel_button).performClick();
        idle();
        assertEquals(0, items(list));
        assertEquals(View.GONE, list.findViewById(R.id.progress_container).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        // The footer's add-organization button opens WebPageFragment.
        list.findViewById(R.id.footer_add_organization_button).performClick();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof WebPageFragment);
    }

    @Test
    public void lastRowLoadsTheNextPageOnceAndCancelShowsTheEmptyState() {
        SearchListView list = search("cafe");
        assertEquals(3, items(list));
        // Selecting the last row loads the next page once: three rows become four, and the added
        // fourth is Ramen Corner.
        list.setSelection(list.getCount() - 1);
        idle();
        assertEquals(4, items(list));
        assertEquals("Ramen Corner", ((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount() + 3)).getName());
        list = search("cafe");
        list.setSelection(list.getCount() - 1);
        View progress = list.findViewById(R.id.progress_container);
        // Runs main-looper tasks one at a time until the progress view shows, so the loading state
        // is caught before the page arrives. The cap of 100 keeps the loop from running forever.
        for (int i = 0; i < 100 && progress.getVisibility() != View.VISIBLE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.more_actions).getVisibility());
        // The first result's location is taken before cancelling, to check afterwards that its
        // placemark left the map.
        Point first = GeometryUtils.locationOfGeoObject((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount()));
        list.findViewById(R.id.cancel_button).performClick();
        idle();
        assertEquals(0, items(list));
        assertEquals(0, PlaceListFragmentTest.marksAt(activity, first));
        assertEquals(View.GONE, list.findViewById(R.id.progress_container).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.more_actions).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.count_view).getVisibility());
        assertEquals("Nothing found", ((TextView) list.findViewById(R.id.empty_view)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    /** Gives the device a location fix there. */
    private static void locate(double latitude, double longitude) {
        // A GPS fix with the provider enabled and set as last known location. Tests call this
        // before starting the activity.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        ShadowLocationManager location = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void linksWithNoMatchInTheWindowListTheNearestMatchesFirst() {
        locate(59.9386, 30.3141);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        activity = start(controller);
        idle();
        // The two arrays are parallel: searching texts[i] must put nearest[i] first once the fix
        // below is set.
        String[] texts = {"Neva%20Coffee", "restaurant"};
        String[] nearest = {"Neva Coffee", "Pho Saigon"};
        for (int i = 0; i < texts.length; i++) {
            // Each link is delivered as a new intent to the same activity, so the location fix set
            // before start still applies.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=" + texts[i]))
                    .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
            idle();
            SearchListView list = (SearchListView) screen().findViewById(R.id.search_list_layout);
            assertEquals(nearest[i], ((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
        }
    }

    @Test
    public void changeCityAlertOffersTheLocatedCity() {
        locate(55.75, 37.62);
        activity = start(Robolectric.buildActivity(MainActivity.class));
        idle();
        CityManager cities = activity.getCityManager();
        // Putting the first city that findCities("Saint") returns into history sets a city away
        // from the fix, so the search shows an alert offering Moscow.
        cities.addToHistory((City) cities.findCities("Saint").get(0));
        search("cafe");
        TextView message = (TextView) screen().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("Moscow"));
        // Accepting selects Moscow and removes the alert, so findViewById for message returns
        // null.
        screen().findViewById(R.id.do_change).performClick();
        assertEquals("Moscow", activity.getCityManager().getSelectedCity().localizedName);
        assertEquals(null, screen().findViewById(R.id.message));
    }

    @Test
    public void tryAgainAfterNetworkErrorSearchesAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = Shadows.shadowOf(connectivity);
        // The current network info is kept so it can be restored before the retry; setting null
        // makes the search run offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        SearchListView list = search("cafe");
        assertEquals(View.VISIBLE, list.findViewById(R.id.status_container).getVisibility());
        assertEquals(0, items(list));
        network.setActiveNetworkInfo(online);
        // With the network back, try again runs the search again and the first page's three rows
        // appear.
        list.findViewById(R.id.try_again_button).performClick();
        idle();
        assertEquals(3, items(list));
    }
}
