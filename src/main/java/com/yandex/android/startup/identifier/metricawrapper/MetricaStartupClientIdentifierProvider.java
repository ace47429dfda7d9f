/*
 * Wraps Metrica's startup identifier request in a Future plus an optional listener. Each request
 * creates a StartupClientIdentifiersFuture and a MetricaIdentifierCallbackAdapter, which registers
 * itself in the pending list and is handed to Metrica. Whichever comes first wins: Metrica's
 * onReceive, or a check 50 ms later that fails the request with a network error when it is
 * unfinished and offline. The adapter's one-shot flag lets only the winner complete the future and
 * listener.
 */
package com.yandex.android.startup.identifier.metricawrapper;

import android.content.Context;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.metrica.IIdentifierCallback;
import com.yandex.metrica.YandexMetricaInternal;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class MetricaStartupClientIdentifierProvider extends AbstractStartupClientIdentifierProvider {

    /**
     * Delay, in milliseconds, before the offline check scheduled by
     * requestStartupClientIdentifierData.
     */
    private static final int CACHED_IDENTIFIERS_TIMEOUT_MS = 50;

    /**
     * Adapters still waiting for a result. Copy-on-write lets cancelAll iterate while cancel
     * removes entries from the same list, since the loop walks a snapshot.
     */
    private List mPendingCallbacks = new CopyOnWriteArrayList();

    protected MetricaStartupClientIdentifierProvider() {
        // Do nothing
    }

    /**
     * Initializes Yandex Metrica internals with the given context.
     *
     * @param context current context
     */
    public MetricaStartupClientIdentifierProvider(Context context) {
        YandexMetricaInternal.initialize(context);
    }

    final void addPendingCallback(MetricaIdentifierCallbackAdapter callback) {
        mPendingCallbacks.add(callback);
    }

    final void removePendingCallback(MetricaIdentifierCallbackAdapter callback) {
        mPendingCallbacks.remove(callback);
    }

    /**
     * Returns identifiers already known to Metrica.
     *
     * @param context   Application's context.
     * @return Current identifiers, or null if device id or uuid is missing.
     */
    public StartupClientIdentifierData get(Context context) {
        String deviceId = YandexMetricaInternal.getDeviceId(context);
        String uuid = YandexMetricaInternal.getUuId(context);
        StartupClientIdentifierData data = null;
        // Both ids must be present; if either is null the result is null rather than partial data.
        if (deviceId != null && uuid != null) {
            data = new StartupClientIdentifierDataImpl(deviceId, uuid);
        }
        return data;
    }

    public void cancelAll(StartupClientIdentifierDataCallback listener) {
        for (MetricaIdentifierCallbackAdapter callback :
                (List<MetricaIdentifierCallbackAdapter>) mPendingCallbacks) {
            // Matches by identity, so cancelAll(null) cancels every adapter created with no
            // listener. Example: two requests with listener L and one with null; cancelAll(L)
            // cancels the two.
            if (callback.mListener == listener) {
                callback.cancel();
            }
        }
    }

    /**
     * Requests startup identifiers from Metrica.
     *
     * If they have not arrived shortly after the request and there is no network connection,
     * the request is cancelled and completed with a network error.
     *
     * @param context - some valid context in application
     * @param listener - callback that will be notified upon result
     * @return Future which will be updated with StartupClientIdentifierData. StartupClientIdentifierData
     * may wrap an error instead of data and then StartupClientIdentifierData.hasError() will return true.
     */
    @Override
    public Future requestStartupClientIdentifierData(final Context context,
            final StartupClientIdentifierDataCallback listener) {
        StartupClientIdentifiersFuture future = new StartupClientIdentifiersFuture();
        final MetricaIdentifierCallbackAdapter adapter =
                new MetricaIdentifierCallbackAdapter(future, listener, this);
        // The adapter already registered itself in mPendingCallbacks in its constructor, before
        // Metrica can call it back.
        YandexMetricaInternal.requestStartupIdentifiers(context, adapter);
        final StartupClientIdentifiersFuture finalFuture = future;
        HandlerFactory.getInstance().postDelayed(
            new Runnable() {
               @Override
               public void run() {
                   // markCancelled comes last so the adapter is claimed only when the request is
                   // about to fail; if onReceive claimed it first, this returns false and nothing
                   // happens. Without the network state permission isNetworkConnected reports
                   // true, so this branch does not run.
                   if (!finalFuture.isDone() && !Util.isNetworkConnected(context)
                           && adapter.markCancelled()) {
                       // Removes the adapter from the pending list; the flag is already set by
                       // markCancelled.
                       adapter.cancel();
                       StartupClientIdentifierData data =
                               new StartupClientIdentifierDataImpl(
                                       1,
                                       "Network error");
                       // The future is completed before the listener, the same order onReceive
                       // uses.
                       finalFuture.onRequestStartupClientIdentifierComplete(data);
                       if (listener != null) {
                           listener.onRequestStartupClientIdentifierComplete(data);
                       }
                   }
               }
            },
            CACHED_IDENTIFIERS_TIMEOUT_MS);
        return future;
    }

    /**
     * Bridges Metrica's IIdentifierCallback to the future and listener of one request; mCancelled
     * doubles as a "result claimed" flag, set by cancel, by onReceive and by the offline check.
     */
    static class MetricaIdentifierCallbackAdapter implements IIdentifierCallback {

        StartupClientIdentifierDataCallback mListener;
        private StartupClientIdentifiersFuture mIdentifiersFuture;
        private final Object mCancelLock = new Object();
        private boolean mCancelled;
        /**
         * Weak, so a pending adapter does not keep its provider reachable; removal is skipped if
         * the provider is gone.
         */
        private WeakReference mProviderRef;

        public MetricaIdentifierCallbackAdapter(StartupClientIdentifiersFuture future,
                StartupClientIdentifierDataCallback listener, MetricaStartupClientIdentifierProvider provider) {
            mIdentifiersFuture = future;
            mListener = listener;
            mCancelled = false;
            mProviderRef = new WeakReference(provider);
            provider.addPendingCallback(this);
        }

        public void cancel() {
            setCancelled(true);
            removeFromPending();
        }

        @Override
        public void onReceive(Map params) {
            // Proceeds only for the first claimer; after cancel or the offline check, Metrica's
            // result is dropped.
            if (markCancelled()) {
                // Missing keys give null ids, yet the data still reports error code 0.
                String deviceId = (String) params.get("yandex_mobile_metrica_device_id");
                String uuid = (String) params.get("yandex_mobile_metrica_uuid");
                StartupClientIdentifierData data = new StartupClientIdentifierDataImpl(deviceId, uuid);
                mIdentifiersFuture.onRequestStartupClientIdentifierComplete(data);
                if (mListener != null) {
                    mListener.onRequestStartupClientIdentifierComplete(data);
                }
                removeFromPending();
            }
        }

        private void removeFromPending() {
            MetricaStartupClientIdentifierProvider provider =
                    (MetricaStartupClientIdentifierProvider) mProviderRef.get();
            if (provider != null) {
                provider.removePendingCallback(this);
            }
        }

        private void setCancelled(boolean cancelled) {
            synchronized (mCancelLock) {
                mCancelled = cancelled;
            }
        }

        /**
         * Marks this adapter cancelled and returns true only for the first caller.
         */
        private boolean markCancelled() {
            synchronized (mCancelLock) {
                boolean wasCancelled = mCancelled;
                mCancelled = true;
                return !wasCancelled;
            }
        }
    }
}
