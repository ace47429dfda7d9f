/*
 * Binds a native photo image session together with its listener wrapper. dispose releases the
 * wrapper, frees the native state, then zeroes the pointer so that finalize stays silent.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.mapkit.photos.PhotosImageSession;

public class PhotosImageSessionBinding extends NativeObject implements PhotosImageSession
{
    protected PhotosImageSessionBinding(long ptr, ListenerWrapper wrapper)
    {
        super(ptr);
        this.wrapper = wrapper;
    }

    public void dispose()
    {
        wrapper.release();
        releaseNative();
        resetNative();
    }
    
    public void finalize()
    {
        checkReleasedOnFinalize();
    }
    
    private native void releaseNative();

    private final ListenerWrapper wrapper;
}
