/*
 * Implements the expired-token error over a native object; both methods run in native code.
 */
package com.yandex.runtime.auth.internal;

import com.yandex.runtime.NativeObject;
import com.yandex.runtime.auth.TokenExpiredError;
import com.yandex.runtime.internal.ErrorBinding;

public class TokenExpiredErrorBinding extends ErrorBinding implements TokenExpiredError {
    protected TokenExpiredErrorBinding(NativeObject nativeObject) {
        super(nativeObject);
    }

    /**
     * Reports from native code whether the wrapped native object is still valid.
     */
    public native boolean isValid();

    public native Object getData();
}
