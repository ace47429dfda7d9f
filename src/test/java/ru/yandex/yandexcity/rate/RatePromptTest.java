/*
 * Walks the rate-the-app prompt through its timing rules. Each step moves the shadow clock by
 * whole days, asks for the prompt, and looks up the dialog fragment tagged "rate_app_dialog".
 * Clock shifts add up across calls, and actions logged through ActionLogger count toward the
 * threshold.
 */
package ru.yandex.yandexcity.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.RatingBar;

import java.time.Duration;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatePromptTest {
    /**
     * Advances the clock by the given days, asks for the dialog, and flushes pending fragment
     * transactions so the lookup sees it at once; returns null when no dialog was shown.
     */
    private static DialogFragment prompt(MainActivity activity, int days) {
        ShadowSystemClock.advanceBy(Duration.ofDays(days));
        ViewCleaner.showRateDialog(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();
        return (DialogFragment) fm.findFragmentByTag("rate_app_dialog");
    }

    @Test
    public void promptComesAfterThreeDaysAndMoreThanTenActionsLaterWaitsAWeekRateOpensMarket() throws Exception {
        LocalServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Eleven logged actions, one more than the ten the test name requires.
        for (int i = 0; i < 11; i++) ActionLogger.logEvent("card.open");
        // At day 0 the action count alone is not enough; four days later the prompt appears.
        assertNull(prompt(activity, 0));
        DialogFragment dialog = prompt(activity, 4);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.rateLater).performClick();
        // After "later", one more day is too soon; the next seven days reach the week the test
        // name calls for.
        assertNull(prompt(activity, 1));
        dialog = prompt(activity, 7);
        RatingBar stars = (RatingBar) dialog.getDialog().findViewById(R.id.ratingBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The width from layout must equal the unconstrained measured width, so the bar is not
        // clipped and every star can be hit.
        int shown = stars.getWidth();
        stars.measure(0, 0);
        assertEquals("all five stars show", stars.getMeasuredWidth(), shown);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at 95% of the width land on the fifth star; on a 200 pixel bar that
            // is x = 190.
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown * 19 / 20, stars.getHeight() / 2, 0));
        }
        assertEquals(5, stars.getRating(), 0);
        dialog.getDialog().findViewById(R.id.rateNow).performClick();
        assertEquals("market://details?id=ru.yandex.yandexcity#rate", shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the app is rated, the prompt stays away even thirty days later.
        assertNull(prompt(activity, 30));
    }
}
