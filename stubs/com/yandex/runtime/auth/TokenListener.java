// Stand-in for the map SDK's token request callback.
package com.yandex.runtime.auth;

import android.content.Intent;

public interface TokenListener {
    void onTokenReceived(String token);

    void onPasswordRequired(Intent intent);

    void onTokenRefreshFailed(String message);

    void onInvalidParams(String message);
}
