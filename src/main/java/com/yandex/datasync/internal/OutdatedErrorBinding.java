/*
 * Implements OutdatedError by handing its native handle to the ErrorBinding constructor; its only
 * added member is the native isValid.
 */
package com.yandex.datasync.internal;

import com.yandex.runtime.NativeObject;

public class OutdatedErrorBinding extends com.yandex.runtime.internal.ErrorBinding implements com.yandex.datasync.OutdatedError {
    protected OutdatedErrorBinding(NativeObject nativeObject) {
        super(nativeObject);
    }

    
    public native boolean isValid();
}
