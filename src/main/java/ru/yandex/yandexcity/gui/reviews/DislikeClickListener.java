/*
 * Toggles dislike: pressing an active dislike clears it to None, otherwise the vote becomes
 * Dislike; the buttons view's listener is then notified.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

class DislikeClickListener implements View.OnClickListener {
    final LikeDislikeButtonsView buttons;

    DislikeClickListener(LikeDislikeButtonsView buttons) {
        this.buttons = buttons;
    }

    @Override
    public void onClick(View v) {
        this.buttons.setVote(this.buttons.vote == VoteState.Dislike ? VoteState.None : VoteState.Dislike);
        this.buttons.notifyListener();
    }
}
