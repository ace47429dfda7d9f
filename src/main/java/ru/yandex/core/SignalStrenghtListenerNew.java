/*
 * Subscribes to the SignalStrength object callback and reduces it to a single value in dBm. GSM
 * readings are converted from asu; EVDO and CDMA readings are already in dBm. When no usable
 * reading exists, area unknown is reported instead.
 */
package ru.yandex.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SignalStrenghtListenerNew extends SignalStrenghtListener {

    public SignalStrenghtListenerNew(Context context, SignalStrenghtResponseListener listener) {
        super(context, listener);
    }

    @Override
    protected void register(TelephonyManager telephonyManager) {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        if (signalStrength.isGsm()) {
            int gsmSignalStrength = signalStrength.getGsmSignalStrength();
            // A negative value or 99 means GSM has no known strength.
            if (gsmSignalStrength < 0 || gsmSignalStrength == 99)
            {
                onStateAreaUnknown();
            }
            else
            {
                // Converts asu to dBm; for example, asu 15 gives 15*2-113 = -83.
                onStateRecived(gsmSignalStrength * 2 - 113);
            }
        } else {
            // EVDO is tried before CDMA. A value of zero or above counts as no reading, so the
            // code falls through to CDMA, and then to unknown.
            final int evdo = signalStrength.getEvdoDbm();
            if (evdo < 0) {
                onStateRecived(signalStrength.getEvdoDbm());
            } else {
                final int cdma = signalStrength.getCdmaDbm();
                if (cdma < 0) {
                    onStateRecived(signalStrength.getCdmaDbm());
                } else {
                    onStateAreaUnknown();
                }
            }
        }

    }

}
