package com.yandex.android.startup.identifier;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Future;

/**
 * StartupClientIdentifierProvider allows retrieving startup client identifiers
 *
 * <pre>{@code
 * public void onRequestStartupClientIdentifierComplete(Future future) {
 *     Bundle identifiersBundle = future.get();
 *     StartupClientIdentifierHelper helper = new StartupClientIdentifierHelper(identifiersBundle);
 *
 *     if (!helper.hasError()) {
 *         //Do something
 *         Log.d("TAG1", "device_id="    + helper.getDeviceId());
 *         Log.d("TAG1", "uuid="         + helper.getUuid());
 *         Log.d("TAG1", "error_code="   + helper.getErrorCode());
 *         Log.d("TAG1", "error_message="+ helper.getErrorDescription());
 *     } else {
 *         // Do smth on error
 *     }
 * }
 * }</pre>
 *
 */

public interface StartupClientIdentifierProvider {
    /**
     * Request deviceId and uuid asynchronously
     *
     * @param listener A listener that will be called with the identifiers data.
     */
    public void requestCallback(Context context, StartupClientIdentifierDataCallback listener);

    /**
     * Request deviceId and uuid in a blocking way
     *
     * @return identifiers data
     */
    public StartupClientIdentifierData requestBlocking(Context context);

    /**
     * Request deviceId and uuid as a future
     *
     * @return future that returns bundle with appropriate keys after identifiers received
     */
    public Future<Bundle> requestFuture(Context context);

    /**
     * Request deviceId and uuid, notifying the callback on completion
     *
     * @param listener A callback that will be called after the request completes.
     *
     * @return future that returns bundle with the result keys
     *         {@code device_id}, {@code uuid}, {@code error_code}, {@code error_message}
     */
    public Future<Bundle> requestStartupClientIdentifier(Context context, StartupClientIdentifierCallback listener);
}
