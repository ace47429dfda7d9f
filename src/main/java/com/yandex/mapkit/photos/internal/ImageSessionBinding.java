/*
 * Binds ImageSession to native code. cancel and retry run natively against the NativeObject given
 * to the protected constructor, which stays fixed for the binding's lifetime.
 */
package com.yandex.mapkit.photos.internal;

import com.yandex.mapkit.photos.ImageSession;
import com.yandex.mapkit.photos.ImageSession.ImageListener;
import com.yandex.runtime.NativeObject;

public class ImageSessionBinding implements ImageSession {

    protected ImageSessionBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    @Override
    public native void cancel();

    @Override
    public native void retry(
        ImageListener theListener);

    protected final NativeObject nativeObject;
}
