/*
 * Checks the what's-new walkthrough shown after an update. Preferences are seeded with an older
 * last used version and one page already marked shown, then MainActivity starts. The pager must
 * hold two pages and keep the main screen away until next and done are pressed; after that the
 * main fragment shows and the splash fragment is detached. A second start in the same test must go
 * straight to the main screen.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;
import java.util.Collections;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.Tab;
import ru.yandex.yandexcity.screens.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void unseenPagesShowOnceAfterUpdateThenSplashHandsOver() throws Exception {
        LocalServers.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes the preferences synchronously, so they are in place before the activity
        // starts; the shown page is recorded by its resource name.
        app.getSharedPreferences("Yandex.Places.WhatIsNew", Context.MODE_PRIVATE).edit().putString("last_used_version", "0.9")
                .putStringSet("shown_ids", Collections.singleton(app.getResources().getResourceName(R.layout.what_is_new_walkthrough_page_notifications))).commit();
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.what_is_new_walkthrough_pager);
        // Two pages are expected with the notifications page already recorded as shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
        activity.findViewById(R.id.what_is_new_walkthrough_next).performClick();
        // Next moves from page 0 to page 1, the last of the two, where the done button must be
        // visible.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.what_is_new_walkthrough_done).isShown());
        activity.findViewById(R.id.what_is_new_walkthrough_done).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
        // The splash fragment is found by its tab name tag and must be detached once the main
        // screen takes over.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(Tab.SPLASH.name()).isDetached());
        // The preferences written by the first run persist, so this start must skip the
        // walkthrough.
        activity = start();
        assertTrue(activity.getFragmentNavigator().getCurrentFragment() instanceof MainFragment);
    }
}
