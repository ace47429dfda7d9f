/*
 * Callback for the startup identifier request. When data arrives without an error, it passes the
 * uuid and device id to the DatabaseManager and to MapKit, then hands the uuid to MainActivity to
 * activate a promo.
 */
package ru.yandex.yandexcity;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.datasync.DatabaseManager;
import com.yandex.mapkit.MapKit;

class StartupIdentifierCallback implements StartupClientIdentifierDataCallback {
    final MainActivity activity;
    final DatabaseManager databaseManager;
    final MapKit mapKit;

    StartupIdentifierCallback(MainActivity activity, DatabaseManager databaseManager, MapKit mapKit) {
        this.activity = activity;
        this.databaseManager = databaseManager;
        this.mapKit = mapKit;
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(StartupClientIdentifierData clientIdentifierData) {
        // Null data, or data that reports an error, leaves all three untouched, so this callback
        // initializes none of them.
        if (clientIdentifierData != null && !clientIdentifierData.hasError()) {
            databaseManager.initialize(clientIdentifierData.getUuid(), clientIdentifierData.getDeviceId());
            mapKit.initialize(clientIdentifierData.getUuid(), clientIdentifierData.getDeviceId());
            activity.activatePromo(clientIdentifierData.getUuid());
        }
    }
}
