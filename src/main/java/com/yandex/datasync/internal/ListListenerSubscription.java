/*
 * Adapts ListListener to the generic Subscription base: createNativeListener passes each listener
 * to DatabaseManagerBinding.createListListener and returns the native object it builds.
 */
package com.yandex.datasync.internal;

import com.yandex.datasync.ListListener;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.subscription.Subscription;

class ListListenerSubscription extends Subscription<ListListener> {
    /**
     * The manager binding this subscription belongs to, fixed once at construction.
     */
    final DatabaseManagerBinding binding;

    ListListenerSubscription(DatabaseManagerBinding binding) {
        this.binding = binding;
    }

    @Override
    public NativeObject createNativeListener(ListListener listener) {
        return DatabaseManagerBinding.createListListener(listener);
    }
}
