/*
 * Adapts OutdatedListener to the generic Subscription base: createNativeListener passes each
 * listener to SnapshotBinding.createOutdatedListener and returns the native object it creates.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.OutdatedListener;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

class OutdatedListenerSubscription extends Subscription<OutdatedListener> {
    /**
     * The snapshot binding this subscription belongs to, fixed once at construction.
     */
    final SnapshotBinding binding;

    OutdatedListenerSubscription(SnapshotBinding binding) {
        this.binding = binding;
    }

    @Override
    public NativeObject createNativeListener(OutdatedListener listener) {
        return SnapshotBinding.createOutdatedListener(listener);
    }
}
