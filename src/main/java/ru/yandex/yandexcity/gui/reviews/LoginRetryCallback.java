/*
 * Handles the login result for a vote made while logged out. On success it refreshes the card's
 * vote views; otherwise it resets the vote selection to None.
 */
package ru.yandex.yandexcity.gui.reviews;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class LoginRetryCallback implements AuthListener {
    final VoteActionHandler parent;

    LoginRetryCallback(VoteActionHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onResult() {
        if (AuthManager.isLoggedIn(parent.view.getContext())) {
            parent.view.updateView(false, true);
        } else {
            parent.view.likeButtons.setVote(VoteState.None);
        }
    }
}
