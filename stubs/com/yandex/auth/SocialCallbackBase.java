// Stands in for the account library's binder side of the social sign-in channel: results go to the registry.
package com.yandex.auth;

import android.os.Binder;
import android.os.IBinder;

import com.yandex.auth.social.SocialAuthRegistry;
import com.yandex.auth.social.SocialResult;

public class SocialCallbackBase extends Binder implements SocialCallback {
    private static final String DESCRIPTOR = "com.yandex.auth.SocialCallback";

    public SocialCallbackBase() {
        attachInterface(this, DESCRIPTOR);
    }

    public static SocialCallback fromBinder(IBinder binder) {
        return binder == null ? null : (SocialCallback) binder.queryLocalInterface(DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

    public void notifySuccess(String code, String token) {
        SocialAuthRegistry.notifySuccess(code, token);
    }

    public void notifyFailure(String code, String error) {
        SocialAuthRegistry.notifyFailure(code, error);
    }

    public void registerCallback(String code, SocialResult result) {
        SocialAuthRegistry.register(code, result);
    }
}
