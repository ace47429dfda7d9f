/*
 * Checks the settings screen and the screens it opens, each test starting MainActivity on a cafe
 * search link and opening settings from the drawer. click, confirm and text wrap view lookups:
 * every click is asserted to have been handled and is followed by two seconds of main-looper time,
 * and confirm also presses the positive button of the dialog that click raised. The first test
 * covers map type, cache size and clearing, search history, feedback and a distance-unit choice
 * that outlives an activity restart. The others cover the about screen with its dialogs and
 * outgoing intents, and the add-organization web page with its offline text.
 */
package ru.yandex.yandexcity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yandex.mapkit.map.MapType;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.suggest.HistoryItem;
import com.yandex.mapkit.suggest.HistoryManager;
import com.yandex.runtime.Error;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.SignInSteps;
import ru.yandex.yandexcity.geo.DistanceUnits;
import ru.yandex.yandexcity.rate.ActionLogger;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    /**
     * Only drains the main looper; it does not wait on other threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts on a search (its map presenter follows the settings), then opens settings from the drawer. */
    private ActivityController<MainActivity> openSettings() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://search?text=cafe"));
        // setup() takes the activity through create, start and resume, so its views exist before
        // the drawer button is clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        click(R.id.drawer_settings);
        return controller;
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a button without a handler
        // fails here rather than later.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void confirm(int id) {
        click(id);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void mapTypeCacheHistoryUnitsAndFeedback() throws Exception {
        // The file is written before settings open so the screen measures it: 3 << 20 is 3 ×
        // 1,048,576 = 3,145,728 bytes, shown as "3.0 MB".
        File tile = new File(activityCacheDir(), "mapkit/tile");
        // mkdirs creates the mapkit folder under the cache directory, without which Files.write
        // would fail.
        tile.getParentFile().mkdirs();
        Files.write(tile.toPath(), new byte[3 << 20]);
        ActivityController<MainActivity> controller = openSettings();
        click(R.id.settings_view_satellite_button);
        // The search started in openSettings keeps a map view in the activity, so the satellite
        // choice is checked on that view.
        assertEquals(MapType.SATELLITE, ((MapView) activity.findViewById(R.id.mapview)).getMap().getMapType());
        assertEquals("3.0 MB", text(R.id.settings_cache_size_text));
        confirm(R.id.settings_clear_cache);
        assertEquals("0.0 MB", text(R.id.settings_cache_size_text));
        // Clearing must both reset the shown size and delete the file itself.
        assertFalse(tile.exists());
        HistoryManager history = activity.getHistoryManager();
        history.add("cafe");
        confirm(R.id.settings_clear_history);
        List<HistoryItem> left = new ArrayList<>();
        // The listener copies whatever the history manager returns; the idle below gives the reply
        // time to arrive before the list is checked.
        history.selectRecent(0, new HistoryManager.HistoryListener() {
            public void onHistoryResponse(List<HistoryItem> items) { left.addAll(items); }
            public void onHistoryError(Error error) { }
        });
        idle();
        assertTrue(left.isEmpty());
        click(R.id.settings_feedback_button);
        assertEquals("Not implemented yet", ShadowToast.getTextOfLatestToast());
        // The imperial button must be laid out with a non-zero width and labelled "mi" before it
        // is tapped.
        assertTrue(activity.findViewById(R.id.imperial_system_button).getWidth() > 0 && text(R.id.imperial_system_button).equals("mi"));
        click(R.id.imperial_system_button);
        controller.pause().stop().destroy();
        // The controller is destroyed and the static flag forced back to metric, so the isMetric()
        // check after reopening passes only if the imperial choice is restored from something that
        // outlived both.
        DistanceUnits.setMetric(true);
        openSettings();
        assertFalse(DistanceUnits.isMetric());
        assertTrue(((android.widget.Checkable) activity.findViewById(R.id.imperial_system_button)).isChecked());
        click(R.id.metric_system_button);
        assertTrue(DistanceUnits.isMetric());
        // After switching back to metric, the value SignInSteps.look gives for the two unit
        // buttons must differ.
        assertNotEquals(SignInSteps.look(activity, R.id.metric_system_button), SignInSteps.look(activity, R.id.imperial_system_button));
    }

    private static File activityCacheDir() {
        // This is the application cache directory the tile file above is placed in.
        return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
    }

    @Test
    public void aboutShowsVersionLicenceMarketAndMail() {
        ActivityController<MainActivity> controller = openSettings();
        click(R.id.settings_about_button);
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof AboutFragment);
        // The version name must begin with "1.0 " and the version code be "1".
        assertTrue(text(R.id.fa_tvVersionName).startsWith("1.0 "));
        assertEquals("1", text(R.id.fa_tvVersionCode));
        click(R.id.fa_btnLicense);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        click(R.id.fa_btnBack);
        // The fa_btnBack click is expected to start an activity whose data URI has the "market"
        // scheme.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        click(R.id.fa_btnAction);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent must carry an attachment stream whose URI ends with the requests log
        // file name.
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("requests_log.txt"));
        // Eleven card-open events and four days of clock time are logged before the screen leaves;
        // pause, saveInstanceState and stop then run in lifecycle order, and the rate dialog
        // fragment must be added by that point.
        for (int i = 0; i < 11; i++) ActionLogger.logEvent("card.open");
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        controller.pause().saveInstanceState(new Bundle()).stop();
        assertNotNull("the due rate prompt shows as the screen leaves", activity.getSupportFragmentManager().findFragmentByTag("rate_app_dialog"));
    }

    @Test
    public void addOrganizationOpensWebPageThatShowsOfflineTextAndCloses() {
        openSettings();
        click(R.id.settings_add_organization);
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof WebPageFragment);
        WebView web = (WebView) activity.findViewById(R.id.web_page_web_view);
        assertEquals("http://127.0.0.1", text(R.id.web_page_title));
        // The loaded URL must be the local server with a query holding from=places-profile,
        // action=business_add and a geolocation that starts with 37.6 and has 55.7 after the
        // comma.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://127.0.0.1\\?.*from=places-profile&action=business_add.*&geolocation=37.6.*,55.7.*"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A connection error reported to the page's WebViewClient must replace the page with
        // loaded data containing "No connection".
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadData().data.contains("No connection"));
        // A finished load of the add page with type=completed closes the web page and returns to
        // settings.
        client.onPageFinished(web, "http://127.0.0.1/add?type=completed");
        idle();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof SettingsFragment);
    }
}
