/*
 * Implements NotFoundError by passing its native handle to ErrorBinding's constructor and adding
 * only a native isValid method.
 */
package com.yandex.datasync.internal;

import com.yandex.runtime.NativeObject;

public class NotFoundErrorBinding extends com.yandex.runtime.internal.ErrorBinding implements com.yandex.datasync.NotFoundError {
    protected NotFoundErrorBinding(NativeObject nativeObject) {
        super(nativeObject);
    }

    
    public native boolean isValid();
}
