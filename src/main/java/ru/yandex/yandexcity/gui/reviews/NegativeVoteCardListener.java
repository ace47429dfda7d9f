/*
 * Receives the result of a negative vote cast from a card through VoteActionHandler. On success it
 * shows a long toast. On error it calls updateLikeButtons(false) on the handler's view and shows a
 * vote-failed toast. It ignores the callback for a list of entries.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.widget.Toast;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

class NegativeVoteCardListener implements ReviewsCallback {
    final VoteActionHandler fragment;

    NegativeVoteCardListener(VoteActionHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry) {
        Toast.makeText(this.fragment.view.getContext(), R.string.agree_for_negative, 1).show();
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
