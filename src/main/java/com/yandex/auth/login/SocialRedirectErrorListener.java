/*
 * Error listener for the provider-token request, which receives its results as a VolleyError: it
 * forwards the error and provider to handleRedirectError on the model's target fragment, where a
 * 303 with a Location header completes the login and anything else closes with an error.
 */
package com.yandex.auth.login;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.yandex.auth.social.SocialAuthData;

final class SocialRedirectErrorListener implements ErrorListener {

  private SocialLoginFragment fragment;
  private SocialAuthData provider;

  SocialRedirectErrorListener(SocialLoginFragment fragment, SocialAuthData provider) {
    this.fragment = fragment;
    this.provider = provider;
  }

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    SocialLoginFragment targetFragment =
        (SocialLoginFragment) ((SocialLoginModel) fragment.model).getTargetFragment();
    if (targetFragment != null) {
      SocialLoginFragment.handleRedirectError(targetFragment, provider, volleyError);
    }
  }
}
