/*
 * Bridges signal strength readings to native code under nativeHandle. start creates a Handler and
 * registers a listener chosen by SDK level. Each reading is posted to that handler and delivered
 * through signal, unless cancel has set the flag by the time the runnable runs. cancel also
 * unregisters the listener.
 */
package ru.yandex.core;

import android.content.Context;
import android.os.Handler;

public final class SignalStrengthRequest implements SignalStrenghtListener.SignalStrenghtResponseListener {

    private final Context context;
    final long nativeHandle;

    private SignalStrenghtListener listener = null;
    private Handler handler = null;

    boolean cancelled = false;

    public SignalStrengthRequest(Context context, long handle) {
        this.context = context;
        nativeHandle = handle;
    }

    private void register() {
        // Below SDK level 7 the older single-value callback is used.
        if (CoreApplication.SDK_INT < 7) {
            listener = new SignalStrenghtListenerOld(context, this);
        } else {
            listener = new SignalStrenghtListenerNew(context, this);
        }
        listener.register();
    }

    private void unregister() {
        listener.unregister();
        listener = null;
    }

    private void onStateRecieved(final boolean areaKnown, final int absSignal) {
        // cancelled is checked when the runnable runs, not when it is posted, so readings already
        // queued before cancel are dropped.
        handler.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    signal(nativeHandle, areaKnown, absSignal);
                }
            }
        });
    }

    @Override
    public void onStateAreaUnknown() {
        // 99 fills the signal slot when the area is unknown.
        onStateRecieved(false, 99);
    }

    @Override
    public void onStateRecived(int value) {
        onStateRecieved(true, value);
    }

    void start() {
        // The Handler binds to the calling thread's Looper and is created before register, so
        // every reading has a thread to be posted to.
        handler = new Handler();
        register();
    }

    void cancel() {
        cancelled = true;
        unregister();
    }

    static native void signal(long handle, boolean areaKnown, int absSignal);
}
