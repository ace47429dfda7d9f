/*
 * Notified by PhotoFeedListener each time a page of photo entries is appended to a PhotosLoader.
 */
package ru.yandex.yandexcity.presenters;

public interface PhotosLoadListener {
    void onLoaded();
}
