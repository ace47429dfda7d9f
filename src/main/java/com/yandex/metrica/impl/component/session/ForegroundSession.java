package com.yandex.metrica.impl.component.session;

import com.yandex.metrica.impl.component.CounterComponent;

/**
 * A session while app is in foreground state
 */
public class ForegroundSession extends BaseSession {

    private long lastActive;
    private boolean isForeground;
    private ForegroundSessionPreferences st;

    /**
     * With nothing stored, the session counts as foreground and its active time is the elapsed
     * seconds since start.
     */
    ForegroundSession(CounterComponent cmp, ForegroundSessionPreferences store) {
        super(cmp, store);
        st = store;

        isForeground = st.getForegroundState(true);
        lastActive = st.getActiveTime(getElapsedSeconds());
    }

    /**
     * Persists the active time and end time but leaves the lastActive field as it is.
     */
    void resume() {
        long active = getElapsedSeconds();
        st.putActiveTime(active).commit();
        updateEndTime();
    }

    @Override
    void start() {
        // The base start must run first: it resets the start clock, so lastActive is close to zero
        // here.
        super.start();
        lastActive = getElapsedSeconds();
        st.putActiveTime(lastActive).commit();
        setForeground(true);
    }

    @Override
    protected SessionType getType() {
        return SessionType.FOREGROUND;
    }

    long getStartTime() {
        return lastActive;
    }

    /**
     * Checks whether the session is still marked as foreground and has a valid start time
     *
     * @return true if the foreground flag is set and the start time is positive
     */
    boolean isActiveSession() {
        return isForeground && getLastEventTime() > 0;
    }

    /**
     * Commits only when the flag actually changes.
     */
    void setForeground(boolean isForeground) {
        if (this.isForeground != isForeground) {
            this.isForeground = isForeground;
            st.putForegroundState(this.isForeground).commit();
        }
    }
}
