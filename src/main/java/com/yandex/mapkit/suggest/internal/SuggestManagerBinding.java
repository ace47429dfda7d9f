/*
 * Implements SuggestManager by declaring submit and cancel native, so both calls go to native code
 * tied to the final nativeObject. The constructor is protected, so only this package or subclasses
 * can create instances.
 */
package com.yandex.mapkit.suggest.internal;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.suggest.SuggestManager;
import com.yandex.mapkit.suggest.SuggestManager.SuggestListener;
import com.yandex.runtime.NativeObject;

public class SuggestManagerBinding implements SuggestManager {
    protected final NativeObject nativeObject;

    protected SuggestManagerBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    @Override
    public native void submit(String text, BoundingBox boundingBox, Point position, SuggestListener listener);

    @Override
    public native void cancel();
}
