/*
 * Holds one foreground and one background session, both persisted through the same
 * PreferencesStorage, and decides per event which one to start or refresh. A foreground event
 * refreshes the active foreground session or starts a new one. A background event does nothing
 * while the foreground session is active; otherwise it refreshes or starts the background session.
 * Both start paths first report an alive event if the previous foreground session was left flagged
 * foreground with a positive start time.
 */
package com.yandex.metrica.impl.component.session;

import com.yandex.metrica.impl.Event;
import com.yandex.metrica.impl.EventTypes;
import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.preferences.PreferencesStorage;

public class SessionManager {
    private CounterComponent component;
    private ForegroundSession foregroundSession;
    private BackgroundSession backgroundSession;

    public SessionManager(CounterComponent component, PreferencesStorage storage) {
        this.component = component;
        foregroundSession = new ForegroundSession(component, new ForegroundSessionPreferences(storage));
        backgroundSession = new BackgroundSession(component, new SessionPreferences(storage));
    }

    public void onResume() {
        foregroundSession.resume();
    }

    public void onPause() {
        // Resetting both end times makes whichever session is checked next count as expired.
        foregroundSession.resetEndTime();
        backgroundSession.resetEndTime();
    }

    /**
     * Determines app's session state and build appropriate session (FOREGROUND) info
     *
     * @return true if new session had started
     */
    public boolean onForegroundEvent(final Event event) {
        boolean isNewSession = false;

        if (!foregroundSession.isActive()) { // start case
            // The foreground session has expired but is still flagged foreground and has a start
            // time, so an alive event is reported for it before start overwrites that time.
            if (foregroundSession.isActiveSession()) { // unfinished foreground session exists
                component.reportAlive(
                        Event.copyWithType(event, EventTypes.Type.EVENT_TYPE_ALIVE)
                );
            }
            foregroundSession.start();
            // This lets a background event arriving after this foreground session ends start a
            // fresh background session instead of extending the old one.
            backgroundSession.resetEndTime();
            isNewSession = true;
        } else {
            foregroundSession.resume(); // update session
        }
        return isNewSession;
    }

    /**
     * Determines app's last session state and build appropriate session (BACKGROUND) info
     *
     * @return true if new session had started
     */
    public boolean onBackgroundEvent(final Event event) {
        boolean isNewSession = false;

        if (!foregroundSession.isActive()) {
            if (!backgroundSession.isActive()) { // start case
                if (foregroundSession.isActiveSession()) {
                    component.reportAlive(
                            Event.copyWithType(event, EventTypes.Type.EVENT_TYPE_ALIVE)
                    );
                    // Clearing the flag stops the next start from reporting the same alive event
                    // again.
                    foregroundSession.setForeground(false);
                }
                backgroundSession.start();
                isNewSession = true;
            } else {
                backgroundSession.updateEndTime(); // update session
            }
        }
        return isNewSession;
    }

    public void setForeground(boolean isForeground) {
        foregroundSession.setForeground(isForeground);
    }

    /**
     * A general session time of the newest session (active)
     *
     * @return session start time in device seconds
     */
    public long getSessionTime() {
        return foregroundSession.isActive() ? foregroundSession.getLastEventTime() :
                backgroundSession.getLastEventTime();
    }

    public long getTotalSessionTime() {
        // Sums the two sessions' event counters, not their durations.
        return foregroundSession.getSessionId() + backgroundSession.getSessionId();
    }

    public boolean isBefore(long e) {
        return e < getSessionTime();
    }

    public SessionInfo getCurrentSession() {
        // Each call advances the chosen session's event counter through nextSessionId.
        BaseSession s = foregroundSession.isActive() ? foregroundSession : backgroundSession;
        return new SessionInfo()
                .setStartTime(s.getLastEventTime())
                .setEventNumber(s.nextSessionId())
                .setElapsedSeconds(s.getElapsedSeconds())
                .setType(s.getType());
    }

    /**
     * Always describes the foreground session, whether or not it is active, and advances its
     * counter.
     */
    public SessionInfo getSessionInfo() {
        return new SessionInfo()
                .setStartTime(foregroundSession.getLastEventTime())
                .setType(foregroundSession.getType())
                .setEventNumber(foregroundSession.nextSessionId())
                .setElapsedSeconds(foregroundSession.getStartTime());
    }
}
