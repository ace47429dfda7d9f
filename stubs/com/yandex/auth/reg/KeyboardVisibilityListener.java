// Stands in for the account library's keyboard watcher: when the soft keyboard closes, the focused field
// of the registration form is handed to the form to be saved and checked.
package com.yandex.auth.reg;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RegistrationFormFragment fragment;
    private final RegistrationFormFragment.RegistrationViewListener listener;
    private final View root;
    private boolean keyboardShown;

    KeyboardVisibilityListener(RegistrationFormFragment fragment, RegistrationFormFragment.RegistrationViewListener listener, View root) {
        this.fragment = fragment;
        this.listener = listener;
        this.root = root;
    }

    public void onGlobalLayout() {
        boolean shown = root.getRootView().getHeight() - root.getHeight() > root.getRootView().getHeight() / 4;
        Activity activity = fragment.getActivity();
        if (keyboardShown && !shown && activity != null && activity.getCurrentFocus() != null) {
            listener.onFieldSaveRequested(activity.getCurrentFocus());
        }
        keyboardShown = shown;
    }
}
