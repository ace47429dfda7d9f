// Stand-in for the map SDK's native-backed error base.
package com.yandex.runtime.internal;

import com.yandex.runtime.Error;
import com.yandex.runtime.NativeObject;

public abstract class ErrorBinding implements Error {
    protected final NativeObject nativeObject;

    protected ErrorBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }
}
