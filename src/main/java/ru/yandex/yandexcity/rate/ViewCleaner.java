package ru.yandex.yandexcity.rate;

import android.support.v4.app.FragmentActivity;
import android.text.format.Time;

import ru.yandex.yandexcity.analytics.Analytics;

/**
 * Shows the rate dialog only when every install-age, event-count and postponement condition
 * passes.
 */
public final class ViewCleaner {
    public static void showRateDialog(FragmentActivity activity) {
        Time now = new Time("UTC");
        now.setToNow();
        // Ask no earlier than 3 days after install, and only after enough events
        Time installTime = ActionLogger.getInstallTime();
        // normalize carries overflow into the month: a monthDay of 30 plus 3 in a 31-day month
        // becomes the 2nd of the next month.
        installTime.monthDay += 3;
        installTime.normalize(true);
        if (Time.compare(installTime, now) > 0 || ActionLogger.isRated() || ActionLogger.getEventCount() <= 10)
            return;

        // After "later", wait a week and give up after three postponements
        if (ActionLogger.isRateLater()) {
            Time rateLaterTime = ActionLogger.getRateLaterTime();
            rateLaterTime.monthDay += 7;
            rateLaterTime.normalize(true);
            // Three postponements end prompting until a new app version resets the count.
            if (Time.compare(rateLaterTime, now) > 0 || ActionLogger.getRateLaterCount() >= 3)
                return;
        }

        RateDialog dialog = new RateDialog();
        dialog.show(activity.getSupportFragmentManager(), "rate_app_dialog");
        Analytics.INSTANCE.logEvent("application.show-rate-me-alert");
    }
}
