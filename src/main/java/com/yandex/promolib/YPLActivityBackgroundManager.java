/*
 * Tracks whether the app is returning from the background by combining a set of resumed activities
 * with the time since the last pause. A resume counts as a return when no tracked activity remains
 * and more than one second has passed since the last pause.
 */
package com.yandex.promolib;

import android.app.Activity;

import java.util.WeakHashMap;

class YPLActivityBackgroundManager {

    private final static String TAG = YPLActivityBackgroundManager.class.getSimpleName();

    /**
     * Starts far enough in the past that the very first resume exceeds the threshold.
     */
    private static long mLastPauseTime = System.currentTimeMillis() - 2000000;

    final static long PAUSE_TIME_THRESHOLD = 1000;

    static boolean mPauseState = true;

    /**
     * Used as a weak set: keys are activities and values are null.
     */
    private static WeakHashMap mActivityManagement = new WeakHashMap();

    static final boolean onResumeActivity(Activity activity) {

        mPauseState = false;

        // Only an activity counted as a return is added, and onPauseActivity removes it.
        boolean fromBackground = mActivityManagement.size() <= 0;

        long pauseTimeDiff = System.currentTimeMillis() - mLastPauseTime;

        // Example: a resume 500 ms after a pause gives a difference of 500, which is not above
        // 1000, so the result is false.
        if (fromBackground && pauseTimeDiff > PAUSE_TIME_THRESHOLD) {
            mActivityManagement.put(activity, null);
            return true;
        }

        return false;

    }

    static final void onPauseActivity(Activity activity) {
        
        mPauseState = true;
        
        mLastPauseTime = System.currentTimeMillis();

        mActivityManagement.remove(activity);

    }

    static final long getLastPauseTime() {
        return mLastPauseTime;
    }

    static final boolean isPauseState() {
        return mPauseState;
    }
    
    /**
     * With zero, the next resume's difference is the whole epoch time, so it passes the threshold.
     */
    static final void resetPauseTime() {
        mLastPauseTime = 0;
    }

}
