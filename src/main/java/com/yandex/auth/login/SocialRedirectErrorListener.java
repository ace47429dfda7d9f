package com.yandex.auth.login;

import com.a.a.B;
import com.a.a.v;
import com.yandex.auth.social.SocialAuthData;

/**
 * Error path of ProviderTokenRequest. A redirect response may still carry the login, so it goes to
 * handleRedirectError instead of simply closing.
 */
final class SocialRedirectErrorListener implements v {

  private SocialLoginFragment fragment;
  private SocialAuthData provider;

  SocialRedirectErrorListener(SocialLoginFragment fragment, SocialAuthData provider) {
    this.fragment = fragment;
    this.provider = provider;
  }

  @Override
  public final void onErrorResponse(B volleyError) {
    SocialLoginFragment targetFragment =
        (SocialLoginFragment) ((SocialLoginModel) fragment.model).getTargetFragment();
    if (targetFragment != null) {
      SocialLoginFragment.handleRedirectError(targetFragment, provider, volleyError);
    }
  }
}
