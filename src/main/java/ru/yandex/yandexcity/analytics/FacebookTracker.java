/*
 * Sends events to the Facebook app-events logger, which is created in sessionStarted, so
 * sessionStarted must run before any activity or event call uses it. Each event name has its dots
 * turned into underscores, and its String pairs plus the clid go into a Bundle. The logger is
 * flushed after every event.
 */
package ru.yandex.yandexcity.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.AppEventsLogger;

import ru.yandex.yandexcity.geo.AppInfo;

/**
 * Коллектор аналитики для сервиса facebook
 */
public class FacebookTracker implements EventTracker {
    private Context context;
    private AppEventsLogger logger;

    /**
     * Built with no names, so isAllowed is false for every event and logEvent below sends each
     * one.
     */
    private final EventFilter filter = new EventFilter(

    );

    private Bundle toBundle(Pair[] arguments) {
        if (context == null) {
            return null;
        }

        Bundle params = new Bundle();
        if (arguments != null) {
            for (Pair p : arguments) {
                params.putString((String) p.first, (String) p.second);
            }
        }

        // The clid is added unless it equals the literal "clid.number".
        if (!AppInfo.getInstance(context).getClid().equals("clid.number"))
            params.putString("clid", AppInfo.getInstance(context).getClid());

        // An empty bundle becomes null, so the caller uses the name-only logEvent.
        return params.isEmpty() ? null : params;
    }

    @Override
    public void sessionStarted(Context context) {
        this.context = context;
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void sessionStopped(Context context) {

    }

    @Override
    public void activityStarted(Activity activity) {
        logger.activateApp(activity);
    }

    @Override
    public void activityStopped(Activity activity) {
        logger.deactivateApp(activity);
    }

    @Override
    public void logEvent(String name, Pair... arguments) {
        if (!filter.isAllowed(name)) {
            // For example, "lists.appear" is sent as "lists_appear".
            name = name.replace(".", "_");

            Bundle params = toBundle(arguments);
            if (params == null) {
                logger.logEvent(name);
            } else {
                logger.logEvent(name, params);
            }
            logger.flush();
        }
    }
}
