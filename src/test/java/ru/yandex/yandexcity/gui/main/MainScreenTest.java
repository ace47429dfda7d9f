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

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.TabPager;
import ru.yandex.yandexcity.screens.MainFragment;
import ru.yandex.yandexcity.screens.SearchFragment3;
import ru.yandex.yandexcity.screens.SearchListFragment;

/** The main screen's featured categories and recommendations, near a location fix in Moscow. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    /** Starts the app with a location fix in the middle of Moscow, which selects that city. */
    public static MainActivity startInMoscow() throws Exception {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.76);
        fix.setLongitude(37.615);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper for 2 s, letting the search results' worker threads post back. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The name of the first place the results screen lists. */
    public static String firstListed(MainActivity activity) {
        ListView list = (ListView) activity.getFragmentNavigator().getCurrentFragment().getView().findViewById(R.id.search_list_layout);
        return ((GeoObject) list.getItemAtPosition(list.getHeaderViewsCount())).getName();
    }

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
        assertEquals(2, chips.getChildCount());
        assertEquals("Museums", ((TextView) chips.getChildAt(1)).getText().toString());
        assertTrue(click(chips.getChildAt(1)) instanceof SearchListFragment);
        assertEquals("Science Museum", firstListed(activity));
    }

    @Test
    public void gridTileSearchesCategory() throws Exception {
        activity = startInMoscow();
        assertTrue(activity.findViewById(R.id.select_city_btn).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.create_note_menu_btn).getWidth() > 0);
        GridView grid = (GridView) activity.findViewById(R.id.main_screen_grid);
        assertTrue(click(grid.getAdapter().getView(0, null, grid)) instanceof SearchListFragment);
        assertEquals("Tea and Honey", firstListed(activity));
    }

    @Test
    public void recommendationOpensPlaceAndMore() throws Exception {
        activity = startInMoscow();
        TabPager pager = (TabPager) activity.findViewById(R.id.pager_main_recommendations);
        RecommendationBlock block = ((RecommendationsPagerAdapter) pager.getAdapter()).getBlock(0);
        assertEquals("Coffee nearby", block.entry.title);
        ViewGroup places = (ViewGroup) pager.getChildAt(0).findViewById(R.id.root_view_main_recommendation_block);
        assertEquals(block.collection.getChildren().size() + 1, places.getChildCount());
        Fragment card = click(places.getChildAt(0));
        assertTrue(card instanceof SearchFragment3);
        assertEquals("Samovar House", ((TextView) card.getView().findViewById(R.id.action_bar).findViewById(R.id.title)).getText().toString());
        activity.onBackPressed();
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
        assertTrue(click(places.findViewById(R.id.more_view_main_recommendation_block)) instanceof SearchListFragment);
    }

    @Test
    public void failedBlockSearchIsRetried() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        activity = startInMoscow();
        TabPager pager = (TabPager) activity.findViewById(R.id.pager_main_recommendations);
        assertEquals(0, pager.getAdapter().getCount());
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idle();
        assertEquals(1, pager.getAdapter().getCount());
    }
}
