/*
 * Forwards an authentication outcome along two paths. It goes to the bound remote service under
 * RemoteAuthClient's current code, and to whatever local listener SocialAuthRegistry holds for
 * that same code.
 */
package com.yandex.auth.social;

import android.os.RemoteException;
import android.util.Log;

import com.yandex.auth.SocialAuthentication.AuthenticationListener;
import com.yandex.auth.SocialCallback;

final class DefaultAuthListener implements AuthenticationListener {

    @Override
    public final void onSuccess(String token) {
        RemoteAuthClient client = RemoteAuthClient.getInstance();
        SocialCallback service = client.service;
        try {
            if (service != null) {
                // A RemoteException is swallowed so that the local registry below is still
                // notified.
                service.notifySuccess(client.code, token);
            } else {
                Log.w(RemoteAuthClient.TAG, "Is not bound to remote service");
            }
        } catch (RemoteException e) {
            // nothing to do here
        }

        // The registry removes the pending listener, so it is told at most once; when none is
        // pending, nothing happens.
        SocialAuthRegistry.notifySuccess(client.code, token);
    }

    @Override
    public final void onFailure(String error) {
        RemoteAuthClient client = RemoteAuthClient.getInstance();
        SocialCallback service = client.service;
        try {
            if (service != null) {
                service.notifyFailure(client.code, error);
            } else {
                Log.w(RemoteAuthClient.TAG, "Is not bound to remote service");
            }
        } catch (RemoteException e) {
            // nothing to do here
        }

        // Same order as success: remote service first, then the local listener, even when the
        // remote call failed.
        SocialAuthRegistry.notifyFailure(client.code, error);
    }
    
}
