/*
 * Subclass of the auth library's AccountProvider that adds no behaviour of its own.
 */
package ru.yandex.yandexcity.auth;

import com.yandex.auth.sync.AccountProvider;

public class YandexAccountProvider extends AccountProvider {
    // do nothing
}
