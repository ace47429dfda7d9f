// Stands in for the account library's listener of the social provider list.
package com.yandex.auth.social;

import com.yandex.auth.reg.data.SocialProvidersData;

public interface ProvidersCallback {
    void onProvidersLoaded(ProvidersLoader loader);

    void onProvidersFailed(SocialProvidersData data);
}
