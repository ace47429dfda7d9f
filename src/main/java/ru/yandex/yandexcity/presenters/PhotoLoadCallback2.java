/*
 * Receives progress, error and completion events; PhotosManagerWrapper passes it to photo uploads.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.runtime.Error;

public interface PhotoLoadCallback2 {
    void onProgress(float progress);

    void onError(Error error);

    void onComplete();
}
