/*
 * Starts MainActivity against local servers and opens a search through a deep-link intent. It then
 * checks the top bar: the home button returns to the main screen, and the menu items open the
 * feedback web page and the settings screen. The menu is a popup window found through the
 * application shadow, and items are chosen by their position in its drop-down list. Each step
 * idles the main looper for two seconds so navigation and page loads finish before the current
 * fragment is checked.
 */
package ru.yandex.yandexcity.gui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.screens.MainFragment;
import ru.yandex.yandexcity.screens.SearchListFragment;
import ru.yandex.yandexcity.screens.SettingsFragment;
import ru.yandex.yandexcity.screens.WebPageFragment;

@RunWith(RobolectricTestRunner.class)
public class TopActionBarTest {
    /**
     * Set at the start of the test. Every helper reads the current screen through it.
     */
    private MainActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Fragment screen() {
        return activity.getFragmentNavigator().getCurrentFragment();
    }

    /**
     * Asserting on performClick fails the step when the view has no click listener, instead of
     * letting a dead button pass.
     */
    private void tap(int id) {
        assertTrue(screen().getView().findViewById(id).performClick());
        idle();
    }

    /**
     * Opens the menu and picks the item at that position. The popup is taken as the latest one the
     * application shadow saw, so no other popup may open between the tap and the lookup.
     */
    private void menuItem(int position) {
        tap(R.id.menu_button);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.drop_down_list)).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void homeGoesBackAndMenuOpensFeedbackWithLocationAndSettings() throws Exception {
        LocalServers.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        idle();
        // Delivering the view intent through newIntent to the already running activity exercises
        // the path taken when the app is open.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=cafe")));
        idle();
        assertTrue(screen() instanceof SearchListFragment);
        tap(R.id.home_button);
        assertTrue(screen() instanceof MainFragment);
        menuItem(1);
        assertTrue(screen() instanceof WebPageFragment);
        String url = shadowOf((WebView) activity.findViewById(R.id.web_page_web_view)).getLastLoadedUrl();
        // The pattern checks the feedback host and path, the source and action parameters, and the
        // geolocation with longitude first and latitude second.
        assertTrue(url, url.matches("http://127.0.0.1/feedback\\?.*from=places-menu&action=feedback.*&geolocation=37.6.*,55.7.*"));
        // Going back from the web page returns to the main screen, so the menu button is there
        // again for the second pick.
        activity.onBackPressed();
        idle();
        menuItem(0);
        assertTrue(screen() instanceof SettingsFragment);
    }
}
