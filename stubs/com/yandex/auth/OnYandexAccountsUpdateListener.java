// Stands in for the account library's account-list change listener.
package com.yandex.auth;

import java.util.List;

public interface OnYandexAccountsUpdateListener {
    void onYandexAccountsUpdated(List accounts);

    AccountsPredicate getAccountsPredicate();
}
