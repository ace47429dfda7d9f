package ru.yandex.yandexcity.gui.reviews;

import com.yandex.mapkit.reviews.ReviewsEntry;

import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;

/**
 * Обработчик изменений отзывов.
 * Если изменился {@link ru.yandex.yandexcity.gui.reviews.ReviewsView#userReview}, заменяем его новой записью.
 */
class ReviewReplaceListener implements EntryChangeListener {
    final ReviewsView reviewsView;

    ReviewReplaceListener(ReviewsView reviewsView) {
        this.reviewsView = reviewsView;
    }

    /**
     * Matches the stored review by reference, or by atom entry id compared by reference and then
     * with equals. Two null references also match, so a null userReview is replaced when
     * oldReviewEntry is null.
     */
    @Override
    public void onEntryChanged(ReviewsEntry oldReviewEntry, ReviewsEntry newReviewEntry) {
        //Сравниваем ссылки или идентификаторы записей.
        if (reviewsView.userReview == oldReviewEntry ||
                (reviewsView.userReview != null && oldReviewEntry != null &&
                        (reviewsView.userReview.getAtomEntry().getId() == oldReviewEntry.getAtomEntry().getId() ||
                                (reviewsView.userReview.getAtomEntry().getId() != null &&
                                        reviewsView.userReview.getAtomEntry().getId().equals(oldReviewEntry.getAtomEntry().getId()))))) {

            //Запоминаем новую версию отзыва.
            reviewsView.userReview = newReviewEntry;
            //Состояние кнопки, учитывает, свой отзыв или new.
            reviewsView.updateWriteButton();
        }
    }
}
