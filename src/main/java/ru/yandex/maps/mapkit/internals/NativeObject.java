/*
 * Holds a native handle as a long, where zero means none or released; finalize checks it to log
 * objects that were never disposed.
 */
package ru.yandex.maps.mapkit.internals;

import android.util.Log;

public class NativeObject
{
    protected NativeObject(long ptr)
    {
        this.ptr = ptr;
    }

    protected void resetNative()
    {
        this.ptr = 0;
    }

    protected void checkReleasedOnFinalize()
    {
        // Only logs; nothing native is freed here.
        if (this.ptr != 0) {
            Log.e("NativeObject", String.format("Disposable object of type \"%s\" should be disposed before finalize",
                this.getClass().getSimpleName()));
        }
    }

    protected final long getNativePtr()
    {
        return this.ptr;
    }
    
    private long ptr = 0;
}
