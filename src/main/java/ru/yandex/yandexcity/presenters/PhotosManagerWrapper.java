/*
 * Owns the MapKit photos manager and an in-memory bitmap cache, and creates PhotosLoaders that
 * share both. loadImage serves a PhotoPresenter from the cache when its id-plus-size key is
 * present. Otherwise it opens an image session with the presenter as listener, and the presenter
 * stores the result back through putBitmap. Upload, lookup, removal, complaint and deletion calls
 * go straight to a FotkiPhotoService built from the context.
 */
package ru.yandex.yandexcity.presenters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.photos.PhotosManager;

import ru.yandex.yandexcity.photos.ComplaintReason;
import ru.yandex.yandexcity.photos.FotkiPhotoService;
import ru.yandex.yandexcity.photos.PhotoUpload;

public class PhotosManagerWrapper {
    /**
     * Package-visible so PhotosLoader can open photo sessions with it.
     */
    PhotosManager photosManager;
    private Context context;
    private LruCache cache;
    private FotkiPhotoService appComponent;

    public PhotosManagerWrapper(Context context,  MapKit mapKit) {
        photosManager = mapKit.createPhotosManager();
        this.context = context;
        appComponent = new FotkiPhotoService(context);
        // Runs after context is set, because the cache size depends on the device memory class.
        initCache();
    }

    public PhotosLoader createLoader(GeoObject geoObject,  PhotosLoadListener callback) {
        return new PhotosLoader(this, geoObject, callback);
    }

    private void initCache() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // an eighth of the app's memory class, in bytes
        int cacheSizeInBytes = memoryClass * 1024 * 1024 / 8;

        // With a memory class of 64 the limit is 64 * 1024 * 1024 / 8 = 8388608 bytes.
        cache = new BitmapCache(this, cacheSizeInBytes);
    }

    int getBitmapSize(Bitmap bitmap) {
        // Bitmap.getByteCount needs API 12, so older devices multiply row bytes by height.
        if (Build.VERSION.SDK_INT < 12) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        else
            return bitmap.getByteCount();
    }

    void putBitmap(String key,  Bitmap bitmap) {
        // An existing entry under the key is kept; the lookup also marks it most recently used.
        if (getBitmap(key) == null)
            cache.put(key, bitmap);
    }

    private Bitmap getBitmap(String key) {
        return (Bitmap) cache.get(key);
    }

    void loadImage( PhotoPresenter presenter) {
        // Same id-plus-size-name key that PhotoPresenter uses when storing.
        Bitmap bitmap = getBitmap(presenter.getImageId() + presenter.getSize().name());

        if (bitmap != null) {
            // On a cache hit the callback runs synchronously, before loadImage returns.
            presenter.setFromCache(true);
            presenter.getListener().onPhotoLoaded(bitmap, presenter);
        } else {
            Log.w("PhotosManagerWrapper", "loadImage id = " + presenter.getImageId()+ " info" + presenter.getSize());
            // The session is stored on the presenter so cancelLoading and onImageReceived can
            // cancel it.
            presenter.setImageSession(photosManager.image(presenter.getImageId(), presenter.getSize(), presenter));
        }
    }

    public void reset() {
    }

    public PhotoUpload loadPhotoFromBytes(byte[] bytes,  GeoObject geoObject,  final PhotoLoadCallback2 callback) {
        return appComponent.uploadPhoto(bytes, geoObject, callback);
    }

    public PhotoUpload fetchPhoto(GeoObject obj) {
        return appComponent.findUpload(obj);
    }

    public void cancelPhoto(PhotoUpload upload) {
        appComponent.removeUpload(upload);
    }

    /**
     * Files a complaint with the given reason on the image through the photo service.
     */
    public void requestImage(String imageId, ComplaintReason reason, PhotoInfoCallback callback) {
        appComponent.complainPhoto(imageId, reason, callback);
    }

    /**
     * Passes the reference to the photo service's deletePhoto.
     */
    public void fetchPhotos(String imageRef, AuthorizationCallback callback) {
        appComponent.deletePhoto(imageRef, callback);
    }
}
