package com.yandex.mapkit.photos.internal;

import com.yandex.mapkit.photos.PhotoSession;
import com.yandex.mapkit.photos.PhotoSession.PhotoListener;
import com.yandex.runtime.NativeObject;

/**
 * Binds PhotoSession to native code. cancel, fetchNextPage and hasNextPage all run natively
 * against the NativeObject given at construction, which is final and so is never replaced.
 */
public class PhotoSessionBinding implements PhotoSession {

    protected PhotoSessionBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    @Override
    public native void cancel();

    @Override
    public native void fetchNextPage(
        PhotoListener theListener);

    @Override
    public native boolean hasNextPage();

    protected final NativeObject nativeObject;
}
