/*
 * Base for listeners that report cellular signal strength. Each subclass picks the telephony event
 * to subscribe to in register(TelephonyManager) and turns its readings into calls to
 * onStateAreaUnknown or onStateRecived. Those calls are passed on unchanged to the response
 * listener. unregister listens with LISTEN_NONE, which stops every callback for this listener.
 */
package ru.yandex.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public abstract class SignalStrenghtListener extends PhoneStateListener {

    protected SignalStrenghtListener(Context context, SignalStrenghtResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected void onStateAreaUnknown() {
        listener.onStateAreaUnknown();
    }

    protected void onStateRecived(int value) {
        listener.onStateRecived(value);
    }

    /**
     * The TelephonyManager is fetched from the stored context on each call; the abstract register
     * then chooses the event flag.
     */
    public void register() {
        final TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        register(telephonyManager);
    }

    public void unregister() {
        final TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    protected abstract void register(TelephonyManager telephonyManager);

    public interface SignalStrenghtResponseListener {
        public void onStateAreaUnknown();

        public void onStateRecived(int value);
    }

    private final Context context;
    private final SignalStrenghtResponseListener listener;
}
