/*
 * Contract for keeping the current account and reacting to token updates; AccountRepository
 * implements it.
 */
package com.yandex.auth.account;

import com.yandex.auth.YandexAccount;

public interface AccountStore {
    void setCurrentAccount(YandexAccount account);

    YandexAccount getCurrentAccount();

    void updateOtoken(YandexAccount account);

    void updateXtoken(YandexAccount account);
}
