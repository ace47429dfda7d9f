/*
 * Tracks one image request: the image id and size to fetch, the callback to notify, and the live
 * MapKit image session. It is created either with a known image id or with a feed index, which
 * setEntry later turns into an id. A received bitmap is stored in the owner's cache under id plus
 * size name and handed to the callback. The finished session is then cancelled and dropped.
 */
package ru.yandex.yandexcity.presenters;

import android.graphics.Bitmap;

import com.yandex.mapkit.photos.Image;
import com.yandex.mapkit.photos.ImageSession;
import com.yandex.mapkit.photos.PhotosEntry;
import com.yandex.runtime.Error;

import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;

public class PhotoPresenter implements ImageSession.ImageListener {
    private ImageSession imageSession;
    private String imageId;
    private Image.Size size;
    private final PhotoLoadCallback listener;
    private PhotosEntry entry;
    private boolean fromCache = false;
    /**
     * -1 means no feed index; PhotosLoader.lazyLoadImages skips such presenters.
     */
    private int index = -1;

    final PhotosManagerWrapper owner;

    /**
     * In the index form, imageId stays null until setEntry finds an image in the entry at this
     * index.
     */
    PhotoPresenter(PhotosManagerWrapper owner, int index,  Image.Size size,  PhotoLoadCallback listener) {
        this.owner = owner;

        this.index = index;
        this.size = size;
        this.listener = listener;
    }

    public PhotoPresenter(PhotosManagerWrapper owner,  String imageId,  Image.Size size,  PhotoLoadCallback listener)
    {
        this.owner = owner;
        this.imageId = imageId;
        this.size = size;
        this.listener = listener;
    }

    public ImageSession getImageSession() {
        return imageSession;
    }

    public PhotoLoadCallback getListener() {
        return listener;
    }

    public void setImageSession( ImageSession imageSession) {
        this.imageSession = imageSession;
    }

    public Image.Size getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public String getImageId() {
        return imageId;
    }

    public void setEntry( PhotosEntry entry)
    {
        // Passing the same entry again does nothing, so the image lookup runs once per entry.
        if (this.entry != entry)
        {
            this.entry = entry;
            if (entry != null) {
                Image image = null;
                // Looks for the requested size. If no image matches, the loop ends on the last
                // image, and the presenter falls back to that image and its size. For example, a
                // size missing from an entry with three images yields the third.
                for (int i = 0; i < entry.getImages().size(); i++) {
                    image = entry.getImages().get(i);
                    if (image.getSize() == this.size) {
                        break;
                    }
                }
                // Null only when the entry has no images; imageId and size then stay as they were.
                if (image != null) {
                    imageId = image.getImageId();
                    size = image.getSize();
                }
            }
        }
    }

    public PhotosEntry getEntry()
    {
        return entry;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    ////// ImageListener

    @Override
    public void onImageReceived( Bitmap bitmap) {
        if (bitmap != null) {
            // The key is image id followed by size name, the same key
            // PhotosManagerWrapper.loadImage looks up.
            owner.putBitmap(imageId + size.name(), bitmap);
            listener.onPhotoLoaded(bitmap, this);
        } else {
            // A null bitmap is reported to the callback as a service error.
            Error error = ErrorMapper.toRuntimeError( ErrorType.SERVICE );
            listener.onLoadError(error);
        }
        // The session is released once the image has arrived, so later cancel calls see null.
        if (imageSession != null) {
            imageSession.cancel();
            imageSession = null;
        }
    }

    @Override
    public void onImageError(Error error) {
        listener.onLoadError(error);
    }

}
