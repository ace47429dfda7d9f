/*
 * Finishes a vote request started from a list row. Either outcome re-enables the row. On success
 * it rebinds the row from the returned entry and shows the caller's message. On error it shows a
 * vote-failed toast.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.view.ViewGroup;
import android.widget.Toast;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.listener.ReviewsCallback;

final class VoteResultCallback2 implements ReviewsCallback {
    final ReviewsAdapter adapter;
    private final ViewGroup parent;
    private final int messageRes;

    public VoteResultCallback2(ReviewsAdapter adapter, ViewGroup parent, int messageRes) {
        this.adapter = adapter;
        this.parent = parent;
        this.messageRes = messageRes;
    }

    private void enableChildren() {
        this.parent.setEnabled(true);
        for (int i = 0; i < this.parent.getChildCount(); i++) {
            this.parent.getChildAt(i).setEnabled(true);
        }
    }

    @Override
    public void onReviewsEntry(GeoObject geoObject, ReviewsEntry entry) {
        enableChildren();
        // parent is the row itself, so bindEntry finds the count views inside it.
        this.adapter.bindEntry(this.parent, entry);
        // The tags are replaced so the next click reads the new user vote and toggles correctly.
        this.parent.findViewById(R.id.vote_like).setTag(entry);
        this.parent.findViewById(R.id.vote_dislike).setTag(entry);
        Toast.makeText(this.adapter.context, this.messageRes, 1).show();
    }

    @Override
    public void onEntries(GeoObject geoObject, Collection collection) {
    }

    @Override
    public void onError(GeoObject geoObject, com.yandex.runtime.Error error) {
        // Also re-enabled on failure so the buttons can be pressed again; the row keeps its old
        // counts and tags.
        enableChildren();
        Toast.makeText(this.adapter.context, R.string.vote_failed, 1).show();
    }
}
