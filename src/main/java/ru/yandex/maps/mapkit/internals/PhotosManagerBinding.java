/*
 * Connects a Java photos API to a native manager. Each request wraps the caller's listener through
 * one of two listener managers. It then passes the wrapper's native pointer and the request
 * arguments to a native submit call, and returns a session binding holding both the native session
 * handle and the wrapper. Feed queries use the photos listener manager and return a
 * FeedSessionBinding. Image requests use the image listener manager, convert the size to an int,
 * and return a PhotosImageSessionBinding. finalize only calls checkReleasedOnFinalize, so native
 * release happens in dispose.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.FeedSession;
import ru.yandex.maps.mapkit.photos.PhotosImage$Size;
import ru.yandex.maps.mapkit.photos.PhotosImageListener;
import ru.yandex.maps.mapkit.photos.PhotosImageSession;
import ru.yandex.maps.mapkit.photos.PhotosListener;
import ru.yandex.maps.mapkit.photos.PhotosManager;

public class PhotosManagerBinding extends NativeObject implements PhotosManager {
    /**
     * Turns PhotosListener objects into native listener handles for feed queries. The Object
     * overload casts and forwards to the typed overload, so any other listener type fails with a
     * ClassCastException.
     */
    private final ListenerManager photosListenerManager = new ListenerManager() {
        @Override
        protected long createNative(Object listener) {
            return createNative((PhotosListener)listener);
        }

        protected long createNative(PhotosListener listener) {
            return createPhotosListenerNative(listener);
        }
    };

    /**
     * Same pattern as the photos manager above, but for PhotosImageListener objects used by image
     * requests.
     */
    private final ListenerManager imageListenerManager = new ListenerManager() {
        @Override
        protected long createNative(Object listener) {
            return createNative((PhotosImageListener)listener);
        }

        protected long createNative(PhotosImageListener listener) {
            return createImageListenerNative(listener);
        }
    };

    public PhotosManagerBinding(long nativeRef)
    {
        super(nativeRef);
    }

    public void dispose()
    {
        // The native manager is released before the stored reference is reset.
        releaseNative();
        resetNative();
    }

    public void finalize()
    {
        checkReleasedOnFinalize();
    }

    public FeedSession submit(String query, PhotosListener listener) {
        ListenerWrapper wrapper = photosListenerManager.wrap(listener);
        long sessionNative = submitNative(query, wrapper.getNativePtr());

        return new FeedSessionBinding(sessionNative, wrapper);
    }

    /**
     * The session binding receives the wrapper along with the native handle, so it holds the
     * listener side of this request.
     */
    public PhotosImageSession submit(String uri, PhotosImage$Size size, PhotosImageListener listener) {
        ListenerWrapper wrapper = imageListenerManager.wrap(listener);
        long sessionNative = submitNative2(uri, convertSizeToInt(size), wrapper.getNativePtr());

        return new PhotosImageSessionBinding(sessionNative, wrapper);
    }

    static native long createPhotosListenerNative(
        PhotosListener listener);

    // The native side identifies sizes by their declaration order
    private static int convertSizeToInt(PhotosImage$Size size) {
        return size.ordinal();
    }

    static native long createImageListenerNative(
        PhotosImageListener listener);

    private native long submitNative(
        String query,
        long feedListener);

    private native long submitNative2(
        String uri,
        int size,
        long listener);

    private native void releaseNative();
}
