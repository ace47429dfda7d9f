/*
 * Success listener for the session token exchange: it casts the response to AuthResult, which
 * throws ClassCastException for any other type, and passes it to onAuthResult on the model's
 * target fragment, skipping the call when there is none.
 */
package com.yandex.auth.login;

import com.android.volley.Response.Listener;
import com.yandex.auth.authenticator.request.AuthResult;

final class SocialResponseListener implements Listener {

  private SocialLoginFragment fragment;

  SocialResponseListener(SocialLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(Object response) {
    AuthResult result = (AuthResult) response;
    SocialLoginFragment targetFragment =
        (SocialLoginFragment) ((SocialLoginModel) fragment.model).getTargetFragment();
    if (targetFragment != null) {
      SocialLoginFragment.onAuthResult(targetFragment, result);
    }
  }
}
