/*
 * Drives MainActivity through start-up, deep links, drawer navigation and back handling, with
 * LocalServers started once for the class. start() builds the activity from a main or view intent
 * and idles 2 s of simulated time. It stores the controller that screen(), click() and
 * settleDrawer() use, so each test must call start first. Later intents go through
 * controller.newIntent to reach the running activity.
 */
package ru.yandex.yandexcity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import java.time.Duration;

import localserver.LocalServers;

import ru.yandex.yandexcity.screens.BookmarkGroupsFragment;
import ru.yandex.yandexcity.screens.MainFragment;
import ru.yandex.yandexcity.screens.NotesFragment;
import ru.yandex.yandexcity.screens.SearchFragment2;
import ru.yandex.yandexcity.screens.SearchListFragment;
import ru.yandex.yandexcity.screens.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    private static Intent intent(String uri) {
        // A null uri gives a plain main intent; any other uri gives a view intent. In both cases
        // the target class is set explicitly.
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private MainActivity start(String uri) {
        controller = Robolectric.buildActivity(MainActivity.class, intent(uri)).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The drawer slides by computeScroll, which runs when the window draws; steps it here. */
    private void settleDrawer() {
        View drawer = controller.get().findViewById(R.id.drawer_layout);
        // Forty steps of 50 ms advance the clock 2 s in total, giving the slide time to finish.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Fragment screen() {
        return controller.get().getFragmentNavigator().getCurrentFragment();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        idle();
    }

    @Test
    public void startShowsMainScreenAfterSplash() {
        MainActivity activity = start(null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        // The splash fragment, tagged by its Tab name, must be detached once the main screen
        // shows.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(Tab.SPLASH.name()).isDetached());
        assertTrue(screen() instanceof MainFragment);
        View main = screen().getView();
        assertTrue(main.findViewById(R.id.search_bar).isShown());
        assertTrue(((GridView) main.findViewById(R.id.main_screen_grid)).getAdapter().getCount() > 0);
    }

    @Test
    public void deepLinksOpenTheirScreensAlsoWhenRunning() {
        String[] links = {"yandexcity://search?text=cafe", "yandexcity://place?oid=123", "yandexcity://lists"};
        Class[] screens = {SearchListFragment.class, SearchFragment2.class, BookmarkGroupsFragment.class};
        // Each link starts a new activity and then sends the next link to that running activity;
        // the modulo wraps, so for i = 2 the next link is links[0].
        for (int i = 0; i < links.length; i++) {
            start(links[i]);
            assertTrue(links[i], screens[i].isInstance(screen()));
            controller.newIntent(intent(links[(i + 1) % links.length]));
            idle();
            assertTrue(links[(i + 1) % links.length], screens[(i + 1) % links.length].isInstance(screen()));
        }
    }

    @Test
    public void drawerItemsSwitchScreens() {
        start(null).getSearchHelper().openDrawer();
        settleDrawer();
        // With the drawer open, the login entry must show and the logout entry must be hidden.
        assertTrue(controller.get().findViewById(R.id.drawer_account_login).isShown());
        assertFalse(controller.get().findViewById(R.id.drawer_logout_page).isShown());
        click(R.id.drawer_place);
        assertTrue(screen() instanceof BookmarkGroupsFragment);
        click(R.id.drawer_notice_page);
        assertTrue(screen() instanceof NotesFragment);
        click(R.id.drawer_settings);
        assertTrue(screen() instanceof SettingsFragment);
        click(R.id.drawer_search);
        assertTrue(screen() instanceof MainFragment);
    }

    @Test
    public void backClosesDrawerThenPopsThenLeaves() {
        MainActivity activity = start(null);
        controller.newIntent(intent("yandexcity://search?text=cafe"));
        idle();
        activity.getSearchHelper().openDrawer();
        settleDrawer();
        assertTrue(activity.getSearchHelper().isDrawerOpen());
        // The first back press must only close the drawer, the second must pop back to the main
        // screen, and the third must finish the activity.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(activity.getSearchHelper().isDrawerOpen());
        assertTrue(screen() instanceof SearchListFragment);
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof MainFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
