/*
 * Receives binding events for RemoteAuthClient and keeps the client's service and remotePackage
 * fields in step with the connection.
 */
package com.yandex.auth.social;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yandex.auth.SocialCallback;
import com.yandex.auth.SocialCallbackBase;

final class RemoteServiceConnection implements ServiceConnection {
    private RemoteAuthClient owner;

    RemoteServiceConnection(RemoteAuthClient client) {
        this.owner = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        SocialCallback callback = SocialCallbackBase.fromBinder(service);
        // resolvePackage falls back to the client's code when the component name or its package is
        // null.
        owner.remotePackage = owner.resolvePackage(name);
        new StringBuilder("connect to ").append(owner.remotePackage);
        try {
            owner.service = callback;
            // Registers the registry's default callback under the client's code. If this throws,
            // service stays set but no callback is registered.
            owner.service.registerCallback(owner.code, SocialAuthRegistry.getDefaultCallback());
        } catch (RemoteException e) {
            // no problem here
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        new StringBuilder("disconnect from ").append(name.getPackageName()).append(", remoteServicePackage = ")
                .append(owner.remotePackage);
        // Clears state only when the lost service is the current one, so a disconnect from an
        // earlier binding cannot wipe a newer connection.
        if (owner.resolvePackage(name).equals(owner.remotePackage)) {
            owner.service = null;
            owner.remotePackage = null;
        }
    }
}
