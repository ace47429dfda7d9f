// Stands in for the account library's registration callback: account registered.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.UidResponse;

public interface RegistrationCallback {
    void onRegistrationResult(UidResponse response);
}
