// Stand-in for the identifier SDK's legacy adapter: hands the callback a done Future of the result Bundle.
package com.yandex.android.startup.identifier.metricawrapper;

import android.os.Bundle;

import com.yandex.android.startup.identifier.StartupClientIdentifierCallback;
import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierDataCallback;

import java.util.concurrent.CompletableFuture;

class LegacyCallbackAdapter implements StartupClientIdentifierDataCallback {
    private final StartupClientIdentifierCallback callback;

    LegacyCallbackAdapter(StartupClientIdentifierCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestStartupClientIdentifierComplete(StartupClientIdentifierData data) {
        if (callback != null) {
            callback.onRequestStartupClientIdentifierComplete(CompletableFuture.<Bundle>completedFuture(Util.identifierToBundle(data)));
        }
    }
}
