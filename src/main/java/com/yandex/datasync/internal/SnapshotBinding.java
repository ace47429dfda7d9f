/*
 * Wraps a native snapshot as a datasync Snapshot, giving access to collections by id, a sync call
 * that returns a RecordIterator, close, and an OutdatedListener setter. It owns an
 * OutdatedListenerSubscription, which builds native listener objects through the static
 * createOutdatedListener factory below.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.Collection;
import com.yandex.datasync.OutdatedListener;
import com.yandex.datasync.RecordIterator;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

public class SnapshotBinding implements com.yandex.datasync.Snapshot {
    protected final NativeObject nativeObject;

    protected SnapshotBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    // Listener: com.yandex.datasync.OutdatedListener

    private Subscription outdatedListenerSubscription =
            new OutdatedListenerSubscription(this);

    static native NativeObject createOutdatedListener(OutdatedListener listener);

    public native boolean isValid();
    
    public native void close();
    
    public native Collection collection(String collectionId);
    
    public native RecordIterator sync();
    
    public native void setOutdatedListener(OutdatedListener listener);
}
