/*
 * Adapts DatabaseListener to the generic Subscription base: createNativeListener passes each
 * listener to DatabaseBinding.createDatabaseListener and returns the native object it produces.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.DatabaseListener;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

class DatabaseListenerSubscription extends Subscription<DatabaseListener> {
    /**
     * The database binding this subscription belongs to, fixed once at construction.
     */
    final DatabaseBinding binding;

    DatabaseListenerSubscription(DatabaseBinding binding) {
        this.binding = binding;
    }

    @Override
    public NativeObject createNativeListener(DatabaseListener listener) {
        return DatabaseBinding.createDatabaseListener(listener);
    }
}
