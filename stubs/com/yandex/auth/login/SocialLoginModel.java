// Stands in for the account library's retained state of the social sign-in buttons.
// States: 1 not started, 2 loading providers, 3 loading failed, 4 providers ready.
package com.yandex.auth.login;

import android.content.Context;

import com.yandex.auth.base.AuthFragment;
import com.yandex.auth.reg.data.SocialProvidersData;
import com.yandex.auth.reg.data.StatusResponse;
import com.yandex.auth.social.ProvidersCallback;
import com.yandex.auth.social.ProvidersLoader;

import java.util.Collection;

public class SocialLoginModel extends AuthFragment implements ProvidersCallback {
    public int state = 1;
    public Context context;
    public ProvidersLoader loader;
    public Collection providers;
    public StatusResponse statusResponse;
    public String providerCode;

    public void onProvidersLoaded(ProvidersLoader loader) {
        providers = loader.getProviders();
        state = 4;
        notifyStateChanged();
    }

    public void onProvidersFailed(SocialProvidersData data) {
        statusResponse = data;
        state = 3;
        notifyStateChanged();
    }

    @Override
    protected void cancelPending() {
        if (loader != null) {
            loader.listeners.remove(this);
        }
    }
}
