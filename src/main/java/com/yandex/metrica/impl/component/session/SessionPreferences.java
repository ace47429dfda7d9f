/*
 * Background-session view of PreferencesStorage: each getter and putter maps to the matching
 * background key. Putters return this, so calls chain before commit.
 */
package com.yandex.metrica.impl.component.session;

import com.yandex.metrica.impl.preferences.PreferencesStorage;

public class SessionPreferences extends BaseSessionPreferences {

    SessionPreferences(PreferencesStorage storage) {
        super(storage);
    }

    @Override
    public long getStartDeviceTime(long defaultValue) {
        return storage.getBackgroundStartDeviceTime(defaultValue);
    }

    /**
     * Returns the concrete type; putStartDeviceTime delegates here, so both write the same key.
     */
    public SessionPreferences setStartDeviceTime(long index) {
        storage.putBackgroundStartDeviceTime(index);
        return this;
    }

    @Override
    public long getStartElapsedRealtime(long defaultValue) {
        return storage.getBackgroundStartElapsedRealtime(defaultValue);
    }

    @Override
    public BaseSessionPreferences putStartElapsedRealtime(long startTimeElapsed) {
        storage.putBackgroundStartElapsedRealtime(startTimeElapsed);
        return this;
    }

    @Override
    public long getEventCounter(long defaultValue) {
        return storage.getBackgroundEventCounter(defaultValue);
    }

    @Override
    public BaseSessionPreferences putEventCounter(long value) {
        storage.putBackgroundEventCounter(value);
        return this;
    }

    @Override
    public long getLastActiveTime(long defaultValue) {
        // BaseSession reads this with a default of 0 in isExpired. After resetEndTime it holds
        // Integer.MIN_VALUE.
        return storage.getBackgroundLastActiveTime(defaultValue);
    }

    @Override
    public BaseSessionPreferences putLastActiveTime(long timestamp) {
        storage.putBackgroundLastActiveTime(timestamp);
        return this;
    }

    @Override
    public BaseSessionPreferences putStartDeviceTime(long index) {
        return setStartDeviceTime(index);
    }
}
