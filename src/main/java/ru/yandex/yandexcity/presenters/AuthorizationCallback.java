/*
 * Callback with a success method and a method that receives a MapKit runtime error.
 */
package ru.yandex.yandexcity.presenters;

public interface AuthorizationCallback {
    void onAuthorized();
    void onAuthError(com.yandex.runtime.Error error);
}
