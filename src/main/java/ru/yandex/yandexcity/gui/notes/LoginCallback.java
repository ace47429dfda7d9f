/*
 * Receives the result of a sign-in started from a note tap. If the user is now logged in, it posts
 * a RefreshRunnable to the main looper, where views may be touched; that runnable redraws the card
 * and replays the tap.
 */
package ru.yandex.yandexcity.gui.notes;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class LoginCallback implements AuthListener {
    final AddNoteClickListener clickListener;
    final View view;

    LoginCallback(AddNoteClickListener addNoteClickListener, View view2) {
        clickListener = addNoteClickListener;
        view = view2;
    }

    @Override
    public void onResult() {
        if (AuthManager.isLoggedIn(clickListener.cardView.getContext())) {
            new Handler(Looper.getMainLooper()).post(new RefreshRunnable(this));
        }
    }
}
