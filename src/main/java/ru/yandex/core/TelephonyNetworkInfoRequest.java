/*
 * Answers a single request under nativeHandle. start posts a runnable to a Handler on the calling
 * thread, and that runnable reads TelephonyNetworkInfo and passes it to signal. A cancel call made
 * before the runnable runs suppresses the result.
 */
package ru.yandex.core;

import android.content.Context;
import android.os.Handler;

public final class TelephonyNetworkInfoRequest {
    public TelephonyNetworkInfoRequest(long handle) {
        nativeHandle = handle;
    }

    public void start() {
        // The Handler uses the calling thread's Looper, so the read happens on a later pass of
        // that loop.
        Handler handler = new Handler();

        final Context context = CoreApplication.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }

                TelephonyNetworkInfo info = TelephonyNetworkInfo.obtain(context);

                signal(nativeHandle, info.isValid, info.cellID, info.locationAreaCode,
                    info.operatorId, info.countryCode);
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    static native void signal(long handle, boolean isValid, int cellID, int locationAreaCode,
            String operatorId, String countryCode);

    long nativeHandle = 0;
    boolean cancelled = false;

}
