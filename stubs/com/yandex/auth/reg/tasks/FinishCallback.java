// Stands in for the account library's registration callback: token of the new account received.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.OAuthResponse;

public interface FinishCallback {
    void onFinishResult(OAuthResponse response);
}
