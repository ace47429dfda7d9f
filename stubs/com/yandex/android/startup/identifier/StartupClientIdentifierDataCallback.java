// Stand-in for the identifier SDK's result callback.
package com.yandex.android.startup.identifier;

public interface StartupClientIdentifierDataCallback {
    void onRequestStartupClientIdentifierComplete(StartupClientIdentifierData data);
}
