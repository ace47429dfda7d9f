/*
 * Native-backed paging session that keeps the listener wrapper it was created with. Its dispose
 * method tears things down in a fixed order.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.FeedSession;

public class FeedSessionBinding extends NativeObject implements FeedSession {
    private final ListenerWrapper wrapper;

    public FeedSessionBinding(long nativePtr, ListenerWrapper wrapper) {
        super(nativePtr);
        this.wrapper = wrapper;
    }

    @Override
    public native boolean hasNextPage();

    @Override
    public native void fetchNextPage();

    private native void releaseNative();

    @Override
    public void dispose() {
        // Releasing the wrapper first drops this session's use of the shared listener; when that
        // was the last use, the wrapper frees the native listener and removes it from its manager.
        // The native session release and resetNative follow.
        wrapper.release();
        releaseNative();
        resetNative();
    }
}
