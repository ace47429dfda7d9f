/*
 * Lazily creates one certificate-pinning network channel and lets callers attach pinning listeners
 * to its trust manager. The singleton is created under a lock, but channel creation may fail
 * softly. When no trust configuration id is available, the channel stays null and every later
 * ensureChannel call retries, so listeners are attached only once an id exists.
 */
package com.yandex.auth.account;

import android.util.Log;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.analytics.AnalyticsRegistry;
import com.yandex.auth.util.AppContext;
import com.yandex.sslpinning.core.NetworkChannel;
import com.yandex.sslpinning.core.NetworkVolleyChannelBuilder;
import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustConfiguration;

import java.util.concurrent.TimeUnit;

public class PinningManager {
    private static volatile PinningManager instance;
    private static final String tag = AuthenticatorUiUtils.getLogTag(PinningManager.class);
    private static final Object lock = new Object();
    NetworkChannel channel;

    public static PinningManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PinningManager();
                    // The result is ignored; a failed attempt still leaves a usable instance, and
                    // the next listener call retries.
                    instance.ensureChannel();
                }
            }
        }
        return instance;
    }

    private PinningManager() {
    }

    boolean ensureChannel() {
        // Checks without locking first; only a null channel enters the synchronized
        // initialization.
        return channel == null ? initChannel() : true;
    }

    private synchronized boolean initChannel() {
        boolean result = false;

        // Rechecked under the lock so two threads cannot both build a channel.
        if (channel == null) {
            String certInfo = AnalyticsRegistry.getInstance().getTrustConfigurationId(true);
            // No configuration id means no channel; returning false makes callers log a warning
            // and skip.
            if (certInfo == null) {
                return result;
            }

            AppContext context = AppContext.getInstance();
            TrustConfiguration trustConfiguration = new TrustConfiguration(certInfo);
            // Pins are not kept only in memory, pin updating is enabled, and the refresh timeout
            // is one day (86,400,000 ms).
            trustConfiguration.useOnlyMemoryStorage(false);
            trustConfiguration.enablePinsUpdating(true);
            trustConfiguration.setRefreshPinsTimeoutMillis(TimeUnit.DAYS.toMillis(1));
            channel = ((NetworkVolleyChannelBuilder) new NetworkVolleyChannelBuilder(context)
                    .setTrustConfiguration(trustConfiguration))
                    .build();
            // A channel that fails to initialize raises a RuntimeException carrying its
            // initialization error.
            if (!this.channel.isInitializedSuccessfully()) {
                throw new RuntimeException(this.channel.getInitializationException());
            }

            channel.getTrustManager();
        }

        return true;
    }

    public final void addListener(PinningListener listener) {
        if (this.ensureChannel()) {
            this.channel.getTrustManager().addPinningListener(listener);
        } else {
            Log.w(tag, "Listener not added. NetworkChannel is null");
        }
    }

    public final void removeListener(PinningListener listener) {
        if (this.ensureChannel()) {
            this.channel.getTrustManager().removePinningListener(listener);
        } else {
            Log.w(tag, "Listener not removed. NetworkChannel is null");
        }

    }
}
