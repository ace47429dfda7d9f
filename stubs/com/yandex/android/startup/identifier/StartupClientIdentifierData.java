// Stand-in for the identifier SDK's result interface (the members StartupClientIdentifierDataImpl overrides).
package com.yandex.android.startup.identifier;

public interface StartupClientIdentifierData {
    String getDeviceId();
    String getUuid();
    boolean hasError();
    boolean isNetworkError();
    int getErrorCode();
    String getErrorDescription();
}
