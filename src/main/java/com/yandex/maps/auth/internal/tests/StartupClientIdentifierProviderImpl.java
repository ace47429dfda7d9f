/*
 * Stub StartupClientIdentifierProvider installed into the auth ConfigBuilder by AuthActivity. Both
 * data-returning paths build a fresh StartupClientIdentifierDataImpl: requestBlocking returns one,
 * and requestCallback passes one straight to the callback on the caller's thread. The two
 * Future-returning methods return null, so callers must use the blocking or callback form.
 */
package com.yandex.maps.auth.internal.tests;

import android.content.Context;

import com.yandex.android.startup.identifier.StartupClientIdentifierCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;

class StartupClientIdentifierProviderImpl implements StartupClientIdentifierProvider {
    public StartupClientIdentifierProviderImpl() {
    }

    public java.util.concurrent.Future requestStartupClientIdentifier(
        Context context,
        StartupClientIdentifierCallback startupClientIdentifierCallback) {
        // Returns null without invoking the callback.
        return null;
    }

    public StartupClientIdentifierData requestBlocking(Context context) {
        return new StartupClientIdentifierDataImpl();
    }

    public java.util.concurrent.Future requestFuture(Context context) {
        return null;
    }

    public void requestCallback(
        Context context,
        StartupClientIdentifierDataCallback startupClientIdentifierDataCallback) {
        // Invoked synchronously, before requestCallback returns.
        startupClientIdentifierDataCallback.onRequestStartupClientIdentifierComplete(
            new StartupClientIdentifierDataImpl()
        );
    }
}
