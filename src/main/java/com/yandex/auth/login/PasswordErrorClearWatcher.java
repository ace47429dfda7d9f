/*
 * Text watcher for the password field that drops the presenter's passwordError once the user edits
 * it, skipping changes made while CredentialsFragment.updatingUi is set during a refresh.
 */
package com.yandex.auth.login;

import com.yandex.auth.util.Action;

final class PasswordErrorClearWatcher extends Action {

    private CredentialsFragment owner;

    private PasswordErrorClearWatcher(CredentialsFragment fragment) {
        owner = fragment;
    }

    PasswordErrorClearWatcher(CredentialsFragment fragment, byte marker) {
        this(fragment);
    }

    @Override
    public final void onTextChanged() {
        CredentialsFragment fragment = owner;
        if (!fragment.updatingUi) {
            ((CredentialsPresenter) fragment.presenter).passwordError = null;
        }
    }
}
