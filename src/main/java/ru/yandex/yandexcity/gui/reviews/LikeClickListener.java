/*
 * Toggles like: pressing an active like clears it to None, otherwise the vote becomes Like; the
 * buttons view's listener is then notified.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final LikeDislikeButtonsView buttons;

    LikeClickListener(LikeDislikeButtonsView buttons) {
        this.buttons = buttons;
    }

    @Override
    public void onClick(View v) {
        this.buttons.setVote(this.buttons.vote == VoteState.Like ? VoteState.None : VoteState.Like);
        this.buttons.notifyListener();
    }
}
