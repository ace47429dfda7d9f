/*
 * Click handler that closes the photo viewer by asking its parent fragment, which must be a
 * GalleryFragment, to show the photo list.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

import ru.yandex.yandexcity.screens.GalleryFragment;

class CloseClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;

    CloseClickListener(PhotoViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ((GalleryFragment) owner.getParentFragment()).showPhotoList();
    }
}
