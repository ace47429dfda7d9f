/*
 * Handles the action on the photo currently shown: it finds the visible page by its tag, then
 * offers deletion when the photo belongs to the logged-in user and a complaint otherwise.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

import ru.yandex.yandexcity.auth.data.AuthManager;

class PhotoCheckClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;

    PhotoCheckClickListener(PhotoViewerFragment photoGalleryFragment2) {
        owner = photoGalleryFragment2;
    }

    @Override
    public void onClick(View view) {
        // The tag is built from the current item, so item 2 looks for PhotoPagerView2; if no page
        // carries that tag, pagerView is null.
        PhotoPagerView pagerView = (PhotoPagerView) owner.photoPager.findViewWithTag(String.format("PhotoPagerView%d", owner.photoPager.getCurrentItem()));
        // Own photos can be deleted, others can only be complained about
        if (pagerView != null && pagerView.getAuthorProfileUrl() != null && pagerView.matchesAuthor(AuthManager.getLogin(pagerView.getContext()))) {
            // Reached only when the page exists, its photo has loaded so the profile URL is set,
            // and its author matches the login; before loading, the complaint dialog opens
            // instead.
            owner.showDeleteDialog();
        }
        else {
            owner.showComplainDialog();
        }

    }
}
