package com.yandex.android.startup.identifier.metricawrapper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;

class Util {

    public static boolean hasUsedPermission(PackageManager packageManager, String packageName,
            String permission) {
        // Checks the permission of the named package, which need not be the caller's.
        return packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks that ACCESS_NETWORK_STATE permission is set for your application.
     *
     * @return true if permission is granted, false otherwise.
     */
    public static boolean hasNetworkStatePermission(Context context) {
        return hasUsedPermission(context.getPackageManager(),
                context.getPackageName(), Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Without the network state permission the connection is assumed to be present.
     *
     * @param context application's context.
     * @return true if connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without ACCESS_NETWORK_STATE the device counts as connected, so the provider's delayed
        // network check never cancels a request.
        boolean isNetworkConnected = true;
        if (hasNetworkStatePermission(context)) {
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // No active network counts as disconnected.
            isNetworkConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isNetworkConnected;
    }

    /**
     * These keys form the legacy Bundle format. On error the device_id and uuid entries are null.
     */
    static Bundle identifierToBundle(StartupClientIdentifierData data) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", data.getDeviceId());
        bundle.putString("uuid", data.getUuid());
        bundle.putInt("error_code", data.getErrorCode());
        bundle.putString("error_message", data.getErrorDescription());
        return bundle;
    }
}
