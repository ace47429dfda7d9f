/*
 * Listener handed to the login flow by WriteReviewClickListener. When login finishes and the user
 * is now logged in, it replays the original click on the same view through a RetryRunnable.
 * Otherwise it does nothing.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class AuthCallback implements AuthListener {
    final WriteReviewClickListener parent;

    final Activity activity;

    final View view;

    AuthCallback(WriteReviewClickListener parent, Activity activity, View view) {
        this.parent = parent;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResult() {
        //Если мы не залогинились, не чего не делаем.
        if (AuthManager.isLoggedIn(activity)) {
            //Повторяем клик через Handler.
            Handler handler = new Handler();
            Runnable runnable = new RetryRunnable(this);
            // Posting, rather than calling directly, makes the retried click run on a later turn
            // of the current thread's looper, after onResult has returned.
            handler.post(runnable);
        }
    }

}
