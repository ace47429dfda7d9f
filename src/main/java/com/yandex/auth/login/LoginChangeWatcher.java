/*
 * Text watcher for the login field. Any edit clears the password, hides and empties the captcha
 * row and its error, and sets the presenter to state 2, so a password or captcha from another
 * login is not carried over. Unlike the error watchers, it does not check updatingUi.
 */
package com.yandex.auth.login;

import android.view.View;

import com.yandex.auth.util.Action;

final class LoginChangeWatcher extends Action {

    private CredentialsFragment owner;

    private LoginChangeWatcher(CredentialsFragment fragment1) {
        owner = fragment1;
    }

    LoginChangeWatcher(CredentialsFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    protected final void onTextChanged() {
        CredentialsFragment fragment;

        fragment = owner;
        (fragment.passwordInput).setText("");
        (fragment.captchaImage).setVisibility(View.GONE);
        (fragment.captchaInput).setVisibility(View.GONE);
        (fragment.captchaInput).setText("");
        CredentialsFragment.hideView(fragment.captchaErrorView);
        ((CredentialsPresenter) fragment.presenter).state = 2;
    }
}
