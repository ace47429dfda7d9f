/*
 * Implements HistoryManager by declaring every method native, so each call goes to native code
 * tied to the wrapped nativeObject. The constructor is protected, so only this package or
 * subclasses can create instances.
 */
package com.yandex.mapkit.suggest.internal;

import com.yandex.mapkit.suggest.HistoryManager;
import com.yandex.mapkit.suggest.HistoryManager.HistoryListener;
import com.yandex.runtime.NativeObject;

public class HistoryManagerBinding implements HistoryManager {
    /**
     * The native handle the native methods work on; it is final and fixed for the binding's
     * lifetime.
     */
    protected final NativeObject nativeObject;

    protected HistoryManagerBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    @Override
    public native void add(String text);

    @Override
    public native void selectMatched(String text, int limit, HistoryListener listener);

    @Override
    public native void selectRecent(int limit, HistoryListener listener);

    @Override
    public native void clear();

    @Override
    public native void cancel();
}
