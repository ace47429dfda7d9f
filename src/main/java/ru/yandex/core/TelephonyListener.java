/*
 * Listens for cell location and service state changes. Each change triggers a fresh read of
 * TelephonyNetworkInfo from the application context, and its fields are pushed to the static
 * native signal. The two callbacks do the same work. No handle is passed, so the signal is not
 * tied to any single request.
 */
package ru.yandex.core;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

final class TelephonyListener extends PhoneStateListener {

    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);

        Context context = CoreApplication.getApplicationContext();
        // The snapshot is read fresh here; the callback argument is passed only to super.
        TelephonyNetworkInfo info = TelephonyNetworkInfo.obtain(context);

        signal(info.isValid, info.cellID, info.locationAreaCode, info.operatorId,
            info.countryCode);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);

        Context context = CoreApplication.getApplicationContext();
        TelephonyNetworkInfo info = TelephonyNetworkInfo.obtain(context);

        signal(info.isValid, info.cellID, info.locationAreaCode, info.operatorId,
            info.countryCode);
    }

    private static native void signal(boolean isValid, int cellID, int locationAreaCode,
            String operatorId, String countryCode);
}
