/*
 * Exposes the startup identifiers and lets callers wait for them asynchronously. Values are read
 * from a StartupState loaded from preferences for one API key; the device ID is read from the
 * preferences directly. Callbacks are registered in weak-keyed maps, and a startup request is
 * issued when the needed identifier set is missing. Each call to notifyCallbacks, which runs after
 * every registration and every handled startup bundle, takes the pending callbacks out under the
 * lock and delivers them. Each callback is delivered once and then forgotten.
 */
package com.yandex.metrica.impl.startup;

import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.IIdentifierCallback;
import com.yandex.metrica.impl.StartupController;
import com.yandex.metrica.impl.preferences.PreferenceStorage;
import com.yandex.metrica.impl.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class StartupIdentifiers implements IdentifierProvider {

    private final Object lock = new Object();
    /**
     * Used as a weak set with null values, so a callback no other object holds may be collected
     * before it is notified; guarded by lock.
     */
    private final Map identifierCallbacks = new WeakHashMap();
    private final Map allCallbacks = new WeakHashMap();
    private final StartupController startupManager;
    private final PreferenceStorage preferences;
    private final StartupState startupState;

    public StartupIdentifiers(StartupController startupManager, Context context, String apiKey) {
        this.startupManager = startupManager;
        preferences = new PreferenceStorage(context.getApplicationContext());
        startupState = new StartupState(context.getApplicationContext(), preferences, apiKey);
        // Nothing is registered yet, so this call delivers nothing.
        notifyCallbacks();
    }

    @Override
    public String getUuid() {
        return startupState.getUuid();
    }

    @Override
    public String getDeviceId() {
        return preferences.getDeviceId();
    }

    @Override
    public String getAdvId() {
        return startupState.getAdvId();
    }

    /**
     * Device clock plus the stored server offset; for example, device time 1000 with offset 5
     * gives 1005.
     */
    public long getCurrentServerTimeSec() {
        return TimeUtils.currentDeviceTimeSec() + startupState.getServerTimeOffsetSec();
    }

    public void requestIdentifiers(IIdentifierCallback callback) {
        synchronized (lock) {
            identifierCallbacks.put(callback, null);
            if (!startupState.hasIdentifiers(StartupState.StartupRequestType.IDENTIFIERS)) {
                startupManager.requestStartup();
            }
        }
        // If the identifiers are already present, this delivers to the new callback at once;
        // otherwise it waits for handleStartupBundle.
        notifyCallbacks();
    }

    public void requestAllIdentifiers(IIdentifierCallback callback) {
        synchronized (lock) {
            allCallbacks.put(callback, null);
            if (!startupState.hasIdentifiers(StartupState.StartupRequestType.ALL)) {
                startupManager.requestStartup();
            }
        }
        notifyCallbacks();
    }

    /**
     * The state is updated and persisted under the lock so notifyCallbacks never sees a
     * half-applied bundle.
     */
    public void handleStartupBundle(Bundle startupBundle) {
        synchronized (lock) {
            startupState.updateFromBundle(startupBundle);
            startupState.save();
        }
        notifyCallbacks();
    }

    /**
     * Reads the state without the lock; a startup is requested when the full set is missing, the
     * status is not STORED, or the data is outdated.
     */
    public void refreshIfNeeded() {
        if (!startupState.hasIdentifiers(StartupState.StartupRequestType.ALL)
                || startupState.getStatus() != StartupStatus.STORED || startupState.isOutdated()) {
            startupManager.requestStartup();
        }
    }

    /**
     * Snapshotting and clearing under the lock means each registration is delivered at most once,
     * even with concurrent callers. The identifier maps are cleared after the loops, so a callback
     * that keeps the map it received will later see it empty.
     */
    void notifyCallbacks() {
        final Map identifierCallbacksCopy = new WeakHashMap();
        final Map identifiers = new HashMap();
        final Map allCallbacksCopy = new WeakHashMap();
        final Map allIdentifiers = new HashMap();

        synchronized (lock) {
            if (startupState.hasIdentifiers(StartupState.StartupRequestType.IDENTIFIERS)) {
                identifierCallbacksCopy.putAll(identifierCallbacks);
                identifierCallbacks.clear();
                startupState.fillIdentifiers(identifiers);
            }
            if (startupState.hasIdentifiers(StartupState.StartupRequestType.ALL)) {
                allCallbacksCopy.putAll(allCallbacks);
                allCallbacks.clear();
                startupState.fillAllIdentifiers(allIdentifiers);
            }
        }

        // Callbacks are invoked outside the lock
        for (IIdentifierCallback callback : (Set<IIdentifierCallback>) identifierCallbacksCopy.keySet()) {
            callback.onReceive(identifiers);
        }
        for (IIdentifierCallback callback : (Set<IIdentifierCallback>) allCallbacksCopy.keySet()) {
            callback.onReceive(allIdentifiers);
        }
        identifierCallbacksCopy.clear();
        identifiers.clear();
        allCallbacksCopy.clear();
        allIdentifiers.clear();
    }
}
