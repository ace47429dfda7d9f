/*
 * Reports that photo info finished loading, or the error that stopped it.
 */
package ru.yandex.yandexcity.presenters;

public interface PhotoInfoCallback {

    void onInfoLoaded();

    void onInfoError(com.yandex.runtime.Error error);
}
