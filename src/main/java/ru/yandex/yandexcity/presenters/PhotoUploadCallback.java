/*
 * Receives success, failure, a newly picked photo, and the end of an upload.
 */
package ru.yandex.yandexcity.presenters;

public interface PhotoUploadCallback {

    void onUploadSucceeded();

    void onUploadError(com.yandex.runtime.Error error);

    void onPhotoChanged();

    void onUploadFinished();
}
