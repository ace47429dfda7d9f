package com.yandex.auth.login;

import com.a.a.B;
import com.a.a.v;

final class SocialErrorListener implements v {

  private SocialLoginFragment fragment;

  SocialErrorListener(SocialLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(B volleyError) {
    // Any error from the session exchange closes the activity, provided the model still has a
    // target fragment.
    SocialLoginFragment targetFragment =
        (SocialLoginFragment) ((SocialLoginModel) fragment.model).getTargetFragment();
    if (targetFragment != null) {
      targetFragment.closeWithError();
    }
  }
}
