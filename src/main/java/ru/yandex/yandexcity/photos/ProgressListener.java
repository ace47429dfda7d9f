/*
 * Receives the fraction of a request body written so far, where 1 means the whole content length.
 */
package ru.yandex.yandexcity.photos;

public interface ProgressListener {
    void onProgress(float progress);
}
