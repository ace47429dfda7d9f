// Stands in for the account library's callback of asynchronous account-manager calls.
package com.yandex.auth.async;

public interface YandexAccountManagerCallback {
    void run(Object result);
}
