/*
 * Subscribes to the single asu callback and maps it the same way as the GSM branch of the newer
 * listener.
 */
package ru.yandex.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SignalStrenghtListenerOld extends SignalStrenghtListener {

    public SignalStrenghtListenerOld(Context context, SignalStrenghtResponseListener listener) {
        super(context, listener);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void register(TelephonyManager telephonyManager) {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        super.onSignalStrengthChanged(asu);
        // Out-of-range or 99 means unknown. Otherwise, for example, asu 0 gives -113 dBm and asu
        // 31 gives -51.
        if (asu < 0 || asu == 99) {
            onStateAreaUnknown();
        } else {
            onStateRecived(asu * 2 - 113);
        }
    }

}
