/*
 * Receives the result of a positive vote cast from a card through VoteActionHandler. On success it
 * shows a thank-you toast, asks ViewCleaner to show the rate dialog, and logs a card.vote action.
 * On error it calls updateLikeButtons(false) on the handler's view and shows a vote-failed toast.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;
import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.rate.ViewCleaner;

class PositiveVoteCardListener implements ReviewsCallback {
    final VoteActionHandler fragment;

    PositiveVoteCardListener(VoteActionHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry) {
        Toast.makeText(this.fragment.view.getContext(), R.string.thanks_for_vote, 1).show();
        // The cast requires the view's context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        ViewCleaner.showRateDialog((FragmentActivity) this.fragment.view.getContext());
        ActionLogger.logEvent("card.vote");
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection collection) {
    }

    @Override
    public void onError(GeoObject geoObject, com.yandex.runtime.Error error) {
        this.fragment.view.updateLikeButtons(false);
        Toast.makeText(this.fragment.view.getContext(), R.string.vote_failed, 1).show();
    }
}
