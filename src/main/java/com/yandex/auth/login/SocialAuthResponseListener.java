/*
 * Volley success listener for the provider-token request: it ignores the payload and, if the model
 * still has a target fragment, opens the web-view login for the same request and provider. The
 * stored fragment is used only to reach the model.
 */
package com.yandex.auth.login;

import com.android.volley.Response.Listener;
import com.yandex.auth.authenticator.request.ProviderTokenRequest;
import com.yandex.auth.social.SocialAuthData;

final class SocialAuthResponseListener implements Listener {

  private SocialLoginFragment fragment;
  private ProviderTokenRequest request;
  private SocialAuthData provider;

  SocialAuthResponseListener(SocialLoginFragment fragment, ProviderTokenRequest request, SocialAuthData provider) {
    this.fragment = fragment;
    this.request = request;
    this.provider = provider;
  }

  @Override
  public final void onResponse(Object response) {
    SocialLoginFragment targetFragment =
        (SocialLoginFragment) ((SocialLoginModel) fragment.model).getTargetFragment();
    if (targetFragment != null) {
      SocialLoginFragment.startWebViewLogin(targetFragment, request, provider);
    }
  }
}
