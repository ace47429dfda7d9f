/*
 * Volley error listener for the session token exchange: any error calls closeWithError on the
 * model's target fragment, which hides progress and finishes its activity; nothing happens if no
 * target is set.
 */
package com.yandex.auth.login;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;

final class SocialErrorListener implements ErrorListener {

  private SocialLoginFragment fragment;

  SocialErrorListener(SocialLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    SocialLoginFragment targetFragment =
        (SocialLoginFragment) ((SocialLoginModel) fragment.model).getTargetFragment();
    if (targetFragment != null) {
      targetFragment.closeWithError();
    }
  }
}
