/*
 * Toolbar navigation handler that acts like the back key by calling the activity's onBackPressed;
 * the fragment must be attached when it is clicked.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class PhotoToolbarClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;

    PhotoToolbarClickListener(PhotoViewerFragment photoGalleryFragment2) {
        this.owner = photoGalleryFragment2;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
