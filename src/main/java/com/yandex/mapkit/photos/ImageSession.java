/*
 * Handle for one image request. It can be cancelled, or retried with a listener that receives
 * either a Bitmap or an error.
 */
package com.yandex.mapkit.photos;

import android.graphics.Bitmap;

public interface ImageSession {

    void cancel();

    void retry(ImageListener theListener);

    public interface ImageListener {
        void onImageReceived(
            Bitmap bitmap);

        void onImageError(
            com.yandex.runtime.Error error);
    }
}
