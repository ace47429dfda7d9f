/*
 * Handles the dislike button in a review list row. The entry comes from the button's tag. Every
 * touchable view in the row is disabled. Then the facade either removes an existing negative vote
 * or casts a new one. VoteResultCallback2 re-enables the row and rebinds it when the request ends.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.Vote;

import ru.yandex.yandexcity.R;

class NegativeVoteClickListener implements View.OnClickListener {
    final ReviewsAdapter adapter;

    NegativeVoteClickListener(ReviewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReviewsEntry entry = (ReviewsEntry) v.getTag();
        ViewGroup parent = (ViewGroup) v.getParent();
        // Block the vote buttons until the request finishes
        for (View view : parent.getTouchables()) {
            view.setEnabled(false);
        }
        if (entry.getContent().getUserVote() == Vote.NEGATIVE) {
            adapter.presenter.getFacade().removeVote(entry, new VoteResultCallback2(adapter, parent, R.string.vote_removed));
        } else {
            adapter.presenter.getFacade().voteOnReview(entry, Vote.NEGATIVE, new VoteResultCallback2(adapter, parent, R.string.agree_for_negative));
        }
    }
}
