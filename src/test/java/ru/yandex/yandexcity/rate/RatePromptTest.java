package ru.yandex.yandexcity.rate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import ru.yandex.yandexcity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    @Test
    public void promptComesAfterThreeDaysAndMoreThanTenActions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < 11; i++) ActionLogger.logEvent("card.open");
        ViewCleaner.showRateDialog(activity);
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("rate_app_dialog"));
        ShadowSystemClock.advanceBy(Duration.ofDays(4));
        ViewCleaner.showRateDialog(activity);
        fm.executePendingTransactions();
        assertNotNull(fm.findFragmentByTag("rate_app_dialog"));
    }
}
