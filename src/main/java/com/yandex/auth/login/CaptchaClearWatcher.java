/*
 * Text watcher for the captcha field that clears the presenter's captchaError once the user edits
 * the field, except while CredentialsFragment.updatingUi shows that a refresh is setting the text.
 */
package com.yandex.auth.login;

import com.yandex.auth.util.Action;

final class CaptchaClearWatcher extends Action {

    private CredentialsFragment owner;

    private CaptchaClearWatcher(CredentialsFragment fragment) {
        owner = fragment;
    }

    CaptchaClearWatcher(CredentialsFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    public final void onTextChanged() {
        CredentialsFragment fragment = owner;
        if (!fragment.updatingUi) {
            ((CredentialsPresenter) fragment.presenter).captchaError = null;
        }
    }
}
