/*
 * Holds one process-wide Context wrapper created by initialize, and lets getInstance callers on
 * any thread block until that has happened. Both methods use double-checked locking on the
 * volatile field with a private lock object, so only the first initialize call takes effect and
 * later base contexts are ignored.
 */
package com.yandex.auth.util;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContext extends ContextWrapper {
    static final String TAG = CommonUtils.getClassName(AppContext.class);
    private static volatile AppContext instance;
    private static final Object lock = new Object();

    private AppContext(Context baseContext) {
        super(baseContext);
    }

    public static void initialize(Context baseContext) {
        StringBuilder sb = new StringBuilder();
        sb.append("Start create wrapper context: ").append(baseContext);

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppContext(baseContext);
                    // Wakes every thread parked in getInstance.
                    lock.notifyAll();
                }
            }
        }
    }

    public static AppContext getInstance() {
        if (instance == null) {
            // The loop rechecks after each wake-up, so a spurious wake-up goes back to waiting; an
            // interrupt restores the thread's flag and surfaces as IllegalStateException.
            do {
                synchronized (lock) {
                    try {
                        if (instance == null) {
                            lock.wait();
                        }
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        throw new IllegalStateException("Interrupted while waiting for initialization", ie);
                    }
                }
            } while (instance == null);
        }
        return instance;
    }
}
