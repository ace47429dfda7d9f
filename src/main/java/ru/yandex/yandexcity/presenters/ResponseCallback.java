/*
 * Single callback run when a search response is ready to hand on; SearchResponseTask implements
 * it.
 */
package ru.yandex.yandexcity.presenters;

public interface ResponseCallback {
    void onReady();
}
