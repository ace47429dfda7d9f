/*
 * Implements SizeLimitError by passing its native handle up to ErrorBinding and adding a single
 * native isValid method.
 */
package com.yandex.datasync.internal;

import com.yandex.runtime.NativeObject;

public class SizeLimitErrorBinding extends com.yandex.runtime.internal.ErrorBinding implements com.yandex.datasync.SizeLimitError {
    protected SizeLimitErrorBinding(NativeObject nativeObject) {
        super(nativeObject);
    }

    
    public native boolean isValid();
}
