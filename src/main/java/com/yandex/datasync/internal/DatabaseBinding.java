/*
 * Implements the datasync Database interface with every public method declared native, covering
 * listener and sync-interval setup, per-field resolution rules, snapshots, and sync, reset and
 * info requests. The class also owns a DatabaseListenerSubscription, whose createNativeListener
 * calls this class's static createDatabaseListener to turn a DatabaseListener into a native
 * object.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.DatabaseListener;
import com.yandex.datasync.ResolutionRule;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

public class DatabaseBinding implements com.yandex.datasync.Database {
    protected final NativeObject nativeObject;

    protected DatabaseBinding(NativeObject nativeObject) {
        this.nativeObject = nativeObject;
    }

    // Listener: com.yandex.datasync.DatabaseListener

    private Subscription databaseListenerSubscription =
            new DatabaseListenerSubscription(this);

    /**
     * Being static, this factory can be reached from DatabaseListenerSubscription without a
     * DatabaseBinding instance; it returns a native object built from the given listener.
     */
    static native NativeObject createDatabaseListener(DatabaseListener listener);

    public native String getDatabaseId();
    
    public native boolean isValid();
    
    public native void setListener(DatabaseListener listener);
    
    public native void setSyncInterval(long seconds);
    
    public native void setResolutionRule(String collectionId, String fieldName, ResolutionRule resolutionRule);
    
    public native void openSnapshot();
    
    public native void requestSync();
    
    public native void requestReset();
    
    public native void requestInfo();
}
