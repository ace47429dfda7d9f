// Stand-in for the map SDK's native handle holder; here it only keeps the handle.
package com.yandex.runtime;

public class NativeObject {
    private long handle;

    public NativeObject(long handle) {
        this.handle = handle;
    }

    public long release() {
        long h = handle;
        handle = 0;
        return h;
    }
}
