/*
 * Keeps one session's start device time, start elapsed realtime, last-active elapsed seconds and
 * event counter in BaseSessionPreferences. The constructor restores these values, and start resets
 * them and records the session in the database. isActive requires a valid start time plus a last
 * activity within the timeout.
 */
package com.yandex.metrica.impl.component.session;

import android.os.SystemClock;

import com.yandex.metrica.impl.component.CounterComponent;
import com.yandex.metrica.impl.utils.TimeUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseSession {
    protected CounterComponent cmp;
    protected long startTime;
    protected BaseSessionPreferences st;
    /**
     * Session start in device seconds, or -1 when nothing was stored.
     */
    protected long lastTime;
    protected AtomicLong sessionId;

    /**
     * The session start time in device seconds
     *
     * @return some value less than zero if invalid
     */
    long getLastEventTime() {
        return lastTime;
    }

    BaseSession(CounterComponent cmp, BaseSessionPreferences store) {
        this.cmp = cmp;
        st = store;

        // Without a stored value, the current elapsed realtime is used and written back right
        // away, so the elapsed-time base survives restarts.
        startTime = st.getStartElapsedRealtime(SystemClock.elapsedRealtime());
        lastTime = st.getStartDeviceTime(-1);
        sessionId = new AtomicLong(st.getEventCounter(0));
        st.putStartElapsedRealtime(startTime).commit();
    }

    /**
     * Starts a new session and resets its event counter
     */
    void start() {
        lastTime = TimeUtils.currentDeviceTimeSec();

        // The counter is reset to zero and then persisted together with the new start values in
        // one commit.
        sessionId.set(0);
        startTime = SystemClock.elapsedRealtime();
        st.putStartDeviceTime(lastTime).putLastActiveTime(TimeUtils.getElapsedTimeSeconds())
                .putStartElapsedRealtime(startTime).putEventCounter(sessionId.get()).commit();
        cmp.getDatabase().addSession(lastTime, getType());
    }

    boolean isActive() {
        return lastTime >= 0 && !isExpired();
    }

    long getElapsedSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Checks the time passed since the last activity
     *
     * @return true if the elapsed time went backwards or the session timeout is exceeded
     */
    boolean isExpired() {
        long lastSec = st.getLastActiveTime(0);
        long timePassed = TimeUtils.getElapsedTimeSeconds() - lastSec;
        // Example: with a timeout of 1800, last active 100 and now 2000, 1900 seconds have passed
        // and the session is expired. A current value below the stored one also expires it.
        return (timePassed < 0)
                || timePassed >= cmp.getConfiguration().getSessionTimeout();
    }

    void resetEndTime() {
        st.putLastActiveTime(Integer.MIN_VALUE).commit();
    }

    void updateEndTime() {
        st.putLastActiveTime(TimeUtils.getElapsedTimeSeconds()).commit();
    }

    protected abstract SessionType getType();

    long getSessionId() {
        return sessionId.get();
    }

    long nextSessionId() {
        // Returns the current counter and persists the incremented one; a counter of 5 returns 5
        // and stores 6.
        long s = sessionId.getAndIncrement();
        st.putEventCounter(sessionId.get()).commit();
        return s;
    }
}
