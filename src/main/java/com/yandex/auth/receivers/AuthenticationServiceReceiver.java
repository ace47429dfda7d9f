/*
 * Base class for broadcast receivers that describe their own filter. Subclasses supply the actions
 * and an optional data scheme, which ReceiverRegistry turns into an IntentFilter. onReceive passes
 * each intent to handle only when shouldHandle accepts it.
 */
package com.yandex.auth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yandex.auth.util.CommonUtils;

import java.util.Collection;

public abstract class AuthenticationServiceReceiver extends BroadcastReceiver {
    /**
     * ReceiverRegistry builds this on the first registration and reuses it on later ones.
     */
    IntentFilter filter;

    static {
        CommonUtils.getClassName(AuthenticationServiceReceiver.class);
    }

    public AuthenticationServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("Got intent ").append(intent.toString());
        if (this.shouldHandle(context, intent)) {
            this.handle(context, intent);
        }

    }

    public abstract void handle(Context context, Intent intent);

    public abstract boolean shouldHandle(Context context, Intent intent);

    public abstract Collection getActions();

    public abstract String getDataScheme();
}
