/*
 * Starts MainActivity against local servers with a faked GPS fix and checks what the main screen
 * builds around it: the featured-category chips, the category grid and the paged recommendation
 * blocks, each leading to a search or a place card. at() pins the time-dependent blocks by
 * shifting the default time zone so the app's clock reads a chosen weekday and hour, and clock()
 * undoes that after each test. idle() mixes real sleeps with looper advances because results
 * arrive from worker threads.
 */
package ru.yandex.yandexcity.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import localserver.LocalServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.gui.TabPager;
import ru.yandex.yandexcity.screens.MainFragment;
import ru.yandex.yandexcity.screens.SearchFragment3;
import ru.yandex.yandexcity.screens.SearchListFragment;

/** The main screen's featured categories and recommendations, near a location fix in Moscow. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by each test from startAt or startInMoscow. click() reads the current fragment through
     * it.
     */
    private MainActivity activity;

    /** Starts the app with a location fix in the middle of Moscow, which selects that city. */
    public static MainActivity startInMoscow() throws Exception {
        return startAt(55.76, 37.615);
    }

    /** Starts the app with a location fix there; on a first start that selects the city there. */
    private static MainActivity startAt(double latitude, double longitude) throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // The permission grant, the enabled provider and the last known fix are all in place
        // before the activity is built, so they already hold when it first asks for a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper for 2 s, letting the search results' worker threads post back. */
    public static void idle() throws InterruptedException {
        // Twenty rounds of a 20 ms sleep and a 100 ms looper advance add up to 2 s of looper time
        // and about 0.4 s of real time. The sleeps give worker threads real time to finish and
        // post, which advancing the looper alone would not.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The name of the first place the results screen lists. */
    public static String firstListed(MainActivity activity) {
        // Position getHeaderViewsCount() is the first item after the headers. The item is cast to
        // GeoObject, so the adapter must hold places.
        ListView list = (ListView) activity.getFragmentNavigator().getCurrentFragment().getView().findViewById(R.id.search_list_layout);
        return ((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount())).getName();
    }

    /** Sets the clock the app reads (Calendar.getInstance) to that day of this week at that hour, through the default time zone. */
    private static void at(int day, int hour) {
        // Starts from now in UTC and changes only the weekday and hour, so minutes and seconds
        // stay as they are.
        Calendar wanted = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wanted.set(Calendar.DAY_OF_WEEK, day);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        // The offset is the gap between the wanted moment and now, so local time in the new zone
        // is now plus that gap. For example, if it is Monday 10:00 UTC and Saturday 09:00 is
        // wanted, the offset is 4 days 23 hours and the calendar reads Saturday 09:00. The int
        // cast holds gaps up to about 24.8 days, and a shift within one week stays under that.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - System.currentTimeMillis()), "Test"));
    }

    @After
    public void clock() {
        // Passing null restores the JVM's original default zone, so a shifted clock does not carry
        // over into the next test.
        TimeZone.setDefault(null);
    }

    /** Each recommendation block as the user pages to it: its title and the places it lists; then back to the first. */
    private static String blocks(MainActivity activity) {
        // Pages through every block and reads the places from the pager's child 0 after each page
        // change.
        TabPager pager = (TabPager) activity.findViewById(R.id.pager_main_recommendations);
        String text = "";
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            text += pager.getAdapter().getPageTitle(i) + ":";
            ViewGroup places = (ViewGroup) pager.getChildAt(0).findViewById(R.id.root_view_main_recommendation_block);
            // A block's container has one child more than its collection has places (see the count
            // check in recommendationOpensPlaceAndMore), so the last child is left out of the
            // names.
            for (int j = 0; j < places.getChildCount() - 1; j++) {
                text += " " + ((SearchInfo) places.getChildAt(j)).getGeoObject().getName();
            }
            text += "; ";
        }
        // Returning to the first page leaves the pager where later checks and clicks expect it.
        pager.setCurrentItem(0);
        return text;
    }

    /**
     * performClick must report that a listener ran. After idling, the fragment now current is
     * returned so the caller can check where the click led.
     */
    private Fragment click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        idle();
        return activity.getFragmentNavigator().getCurrentFragment();
    }

    @Test
    public void featuredCategoryChipSearchesIt() throws Exception {
        activity = startInMoscow();
        assertEquals("Popular in Moscow", ((TextView) activity.findViewById(R.id.title_main_featuredCategories)).getText().toString());
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.container_main_featuredCategories);
        // Two chips are expected for this fix, and the second one is read by its index.
        assertEquals(2, chips.getChildCount());
        assertEquals("Museums", ((TextView) chips.getChildAt(1)).getText().toString());
        assertTrue(click(chips.getChildAt(1)) instanceof SearchListFragment);
        assertEquals("Science Museum", firstListed(activity));
    }

    @Test
    public void gridTileSearchesCategory() throws Exception {
        activity = startInMoscow();
        // A positive width shows these buttons were laid out rather than left gone.
        assertTrue(activity.findViewById(R.id.select_city_btn).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.create_note_menu_btn).getWidth() > 0);
        GridView grid = (GridView) activity.findViewById(R.id.main_screen_grid);
        // getView builds a new tile for position 0 outside the grid's own children, and clicking
        // it must still open the results list.
        assertTrue(click(grid.getAdapter().getView(0, null, grid)) instanceof SearchListFragment);
        assertEquals("Tea and Honey", firstListed(activity));
    }

    @Test
    public void recommendationOpensPlaceAndMore() throws Exception {
        // The clock is shifted before the activity is built, so the blocks are chosen for Saturday
        // 09:00.
        at(Calendar.SATURDAY, 9);
        activity = startInMoscow();
        assertEquals("Coffee nearby: Samovar House Tea and Honey Blue Cup Coffee; Weekend outing: Riverside Park Linden Park;"
                + " Breakfast nearby: Tea and Honey Blue Cup Coffee; ", blocks(activity));
        TabPager pager = (TabPager) activity.findViewById(R.id.pager_main_recommendations);
        RecommendationBlock block = ((RecommendationsPagerAdapter) pager.getAdapter()).getBlock(0);
        assertEquals("Coffee nearby", block.entry.title);
        ViewGroup places = (ViewGroup) pager.getChildAt(0).findViewById(R.id.root_view_main_recommendation_block);
        // The container holds one view per child of the block's collection plus one more, the more
        // view clicked at the end.
        assertEquals(block.collection.getChildren().size() + 1, places.getChildCount());
        Fragment card = click(places.getChildAt(0));
        assertTrue(card instanceof SearchFragment3);
        assertEquals("Samovar House", ((TextView) card.getView().findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
        // Back from the card must land on the main screen before the more view in the same
        // container is clicked.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
        assertTrue(click(places.findViewById(R.id.more_view_main_recommendation_block)) instanceof SearchListFragment);
    }

    /** Saturday morning with a first start in Saint Petersburg, then in Kyiv, where the catalogue has no places. */
    @Test
    public void blocksAndCategoriesListOnlyPlacesNearTheFix() throws Exception {
        at(Calendar.SATURDAY, 9);
        activity = startAt(59.9386, 30.3141);
        assertEquals("Coffee nearby: Neva Coffee Pho Saigon; Weekend outing: Swan Canal Park Island Park;"
                + " Breakfast nearby: Morning Bakery Neva Coffee; ", blocks(activity));
        GridView grid = (GridView) activity.findViewById(R.id.main_screen_grid);
        // Grid tile 4 is the category whose results for this fix are expected to hold exactly one
        // place.
        assertTrue(click(grid.getAdapter().getView(4, null, grid)) instanceof SearchListFragment);
        ListView list = (ListView) activity.getFragmentNavigator().getCurrentFragment().getView().findViewById(R.id.search_list_layout);
        assertEquals("Fontanka Theatre", firstListed(activity));
        // Items minus headers and footers counts places only. A count of one shows places far from
        // the fix are left out.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Clearing these preferences before the second start is what lets the new fix select a
        // city again, under startAt's first-start rule.
        RuntimeEnvironment.getApplication().getSharedPreferences("Yandex.Places.SelectCity", 0).edit().clear().commit();
        // An empty string means the pager has no pages at all, so no block title is printed.
        assertEquals("", blocks(startAt(50.4501, 30.5234)));
    }

    @Test
    public void failedBlockSearchIsRetried() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored once startup has run offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the pager is expected to end startup with no pages.
        shadowOf(network).setActiveNetworkInfo(null);
        // Wednesday 15:00 is a time for which one block is expected once searches succeed.
        at(Calendar.WEDNESDAY, 15);
        activity = startInMoscow();
        TabPager pager = (TabPager) activity.findViewById(R.id.pager_main_recommendations);
        assertEquals(0, pager.getAdapter().getCount());
        shadowOf(network).setActiveNetworkInfo(online);
        // Thirty seconds of looper time lets any delayed retry fire. The idle that follows gives
        // the retried search real time to finish on its worker thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idle();
        assertEquals(1, pager.getAdapter().getCount());
    }
}
