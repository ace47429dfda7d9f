/*
 * Receives the user's own review for a presenter, records its normalized author as authorKey,
 * passes it to the callback, and asks for the feed when acceptEntry agrees. An authorization error
 * refreshes the account and is treated as having no review. Any other error skips the entry
 * callback and requests the feed at once.
 */
package ru.yandex.yandexcity.presenters.reviews2;

import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.ReviewsEntrySession;

import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;

class ReviewsEntryListener implements ReviewsEntrySession.EntryListener {
    final BaseReviewsPresenter presenter;

    ReviewsEntryListener(BaseReviewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReviewsEntryReceived(ReviewsEntry entry) {
        // Reset first, so that a null entry or an authorless one leaves no stale author for
        // filterEntries.
        presenter.authorKey = null;
        if (entry != null && entry.getAtomEntry().getAuthor() != null) {
            presenter.authorKey = BaseReviewsPresenter.normalizeAuthor(entry.getAtomEntry().getAuthor().getName());
        }
        presenter.callback.onReviewsEntry(presenter.geoObject, entry);

        if (presenter.acceptEntry(entry)) {
            presenter.requestFeed();
        }
    }

    @Override
    public void onReviewsEntryError(com.yandex.runtime.Error error) {
        if (ErrorMapper.toErrorType(error) == ErrorType.AUTHORIZATION) {
            AccountStore.refreshAccount(presenter.context);
            deliverEntry(null);
        } else {
            // On this path authorKey keeps whatever value it had, and onReviewsEntry is not
            // called.
            presenter.requestFeed();
        }
    }

    private void deliverEntry(ReviewsEntry entry) {
        presenter.authorKey = null;
        if (entry != null && entry.getAtomEntry().getAuthor() != null) {
            presenter.authorKey = BaseReviewsPresenter.normalizeAuthor(entry.getAtomEntry().getAuthor().getName());
        }
        presenter.callback.onReviewsEntry(presenter.geoObject, entry);

        if (presenter.acceptEntry(entry)) {
            presenter.requestFeed();
        }
    }

}
