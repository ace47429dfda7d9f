/*
 * Registers AuthenticationServiceReceivers with a Context, building each receiver's IntentFilter
 * from its actions and data scheme on first use. It keeps every registered receiver in a list.
 */
package com.yandex.auth.receivers;

import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReceiverRegistry {
    public final List receivers = new ArrayList();

    public final void register(Context context, AuthenticationServiceReceiver receiver) {
        // The filter is cached on the receiver, so registering it again reuses the filter instead
        // of adding the actions twice.
        if (receiver.filter == null) {
            receiver.filter = new IntentFilter();
            Iterator iterator = receiver.getActions().iterator();

            while(iterator.hasNext()) {
                receiver.filter.addAction((String)iterator.next());
            }

            if (receiver.getDataScheme() != null) {
                receiver.filter.addDataScheme(receiver.getDataScheme());
            }
        }
        context.registerReceiver(receiver, receiver.filter);
        // Every registration is appended, so a receiver registered twice appears twice.
        this.receivers.add(receiver);
    }
}
