/*
 * Receives a loaded bitmap with its presenter, or the load error.
 */
package ru.yandex.yandexcity.presenters;

import android.graphics.Bitmap;

public interface PhotoLoadCallback {

    void onPhotoLoaded(Bitmap image, PhotoPresenter presenter);

    void onLoadError(com.yandex.runtime.Error error);
}
