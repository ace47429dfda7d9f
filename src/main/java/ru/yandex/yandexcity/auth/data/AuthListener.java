/*
 * Single callback that AccountStore fires after the stored account is written or cleared.
 */
package ru.yandex.yandexcity.auth.data;

public interface AuthListener {
    void onResult();
}
