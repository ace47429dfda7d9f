// Stand-in for the map SDK's listener subscription base: turns a listener into a native handle.
package com.yandex.runtime.subscription;

import com.yandex.runtime.NativeObject;

public abstract class Subscription<T> {
    public abstract NativeObject createNativeListener(T listener);
}
