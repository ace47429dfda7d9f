package com.yandex.mapkit.photos.internal;

import com.yandex.mapkit.photos.Image.Size;
import com.yandex.mapkit.photos.ImageSession;
import com.yandex.mapkit.photos.ImageSession.ImageListener;
import com.yandex.mapkit.photos.PhotoSession;
import com.yandex.mapkit.photos.PhotosManager;
import com.yandex.runtime.NativeObject;

/**
 * Implements PhotosManager entirely in native code. photos returns a PhotoSession for a business
 * id, and image starts a request whose result goes to the given listener. Both work on the
 * NativeObject fixed at construction. The constructor is protected, so instances come only from
 * subclasses or this package.
 */
public class PhotosManagerBinding implements PhotosManager {

    protected PhotosManagerBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    @Override
    public native PhotoSession photos(
        String businessId);

    @Override
    public native ImageSession image(
        String imageId,
        Size size,
        ImageListener theListener);

    protected final NativeObject nativeObject;
}
