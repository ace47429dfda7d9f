/*
 * Receives a loaded photo for one bookmark group, stores it as that group's bitmap, then notifies
 * the manager's listeners.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.graphics.Bitmap;

import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback;
import ru.yandex.yandexcity.presenters.PhotoPresenter;

class ImageLoadHandler implements PhotoLoadCallback {
    final BookmarkManager manager;
    PlaceInfo bookmark;

    public ImageLoadHandler(BookmarkManager manager, PlaceInfo bookmark) {
        this.manager = manager;
        this.bookmark = bookmark;
    }

    public void onPhotoLoaded(Bitmap bitmap, PhotoPresenter photoPresenter) {
        // Looks the group up again by its index instead of using the object captured when the load
        // started, so the bitmap is set on the record now stored.
        PlaceInfo recent = manager.findById(bookmark.getIndex());
        recent.setBitmap(bitmap);
        manager.repository.updateGroup(recent);
        manager.notifyListeners();
    }

    /**
     * Load errors are ignored, and the group keeps its current bitmap.
     */
    public void onLoadError(com.yandex.runtime.Error error) {

    }
}
