/*
 * Runs when a login started by WriteReviewClickListener2 finishes, and replays the original click
 * only if the user is now logged in.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class AuthSuccessCallback implements AuthListener {
    final WriteReviewClickListener2 parent;
    final FragmentActivity activity;
    final View view;

    AuthSuccessCallback(WriteReviewClickListener2 parent, FragmentActivity activity, View view) {
        this.parent = parent;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResult() {
        if (AuthManager.isLoggedIn(activity)) {
            // A Handler built here uses the current thread's looper, so the replayed click runs
            // later from its message queue and not inside the auth callback.
            new Handler().post(new DeferredClickRunnable(this));
        }
    }
}
