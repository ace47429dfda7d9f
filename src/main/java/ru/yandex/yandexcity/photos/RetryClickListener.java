/*
 * Click handler whose only action is to call sharePhoto on the viewer fragment.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;

    RetryClickListener(PhotoViewerFragment photoGalleryFragment2) {
        owner = photoGalleryFragment2;
    }

    @Override
    public void onClick(View v) {
        owner.sharePhoto();
    }
}
