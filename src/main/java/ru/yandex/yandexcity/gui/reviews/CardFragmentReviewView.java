package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.Vote;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.CardPagerPresenter;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.presenters.reviews.listener.EntryChangeListener;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

/**
 * Card block showing reviews. It loads only when the views are inflated and both the presenter and
 * the geo object are set. Until then updateView returns without doing anything.
 */
public class CardFragmentReviewView extends LinearLayout {

    public CardFragmentReviewView(Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public CardFragmentReviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Отзыв, написанный пользователем.
     */
    ReviewsEntry ownReview;

    /**
     * Объект Карточки.
     */
    GeoObject geoObject;

    /**
     * Кол-во отзывов, на месте.
     */
    private int reviewCount;

    /**
     * Presenter.
     */
    ReviewsFacade presenter;

    /**
     * Presenter карточки.
     */
    CardPagerPresenter loader;

    /**
     * Клик на кнопку добавить отзыв.
     */
    private final View.OnClickListener addReviewListener = new WriteReviewClickListener2(this);

    /**
     * Клик на кнопку "показать все отзывы".
     */
    private final View.OnClickListener reviewClickListener = new ReviewsButtonClickListener(this);

    /**
     * Обработчкик голосования отзывов.
     */
    private ReviewCallback voteListener = new VoteActionHandler(this);

    /**
     * Слушатель изменений отзывов.
     */
    private final EntryChangeListener presenterListener = new ReviewsChangeListener(this);

    /**
     * Вью от подгрузки.
     */
    View progressView;

    /**
     * Здесь лежит основной контент, в зависимости от ситуации.
     */
    ViewGroup container;

    /**
     * Сам блок кнопки лайка и диз.
     */
    LikeDislikeButtonsView likeButtons;

    /**
     * Флаг, установлен, если данные надо подгружать повторно.
     */
    private boolean needsRefresh;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = (ViewGroup) findViewById(R.id.reviews_container);
        likeButtons = (LikeDislikeButtonsView) findViewById(R.id.rate_buttons);
        // Votes from the buttons go to voteListener. updateLikeButtons also calls it when a vote
        // has to be cleared.
        likeButtons.setListener(voteListener);
        progressView = findViewById(R.id.reviews_progress);
        // This returns early unless the presenter and geo object were set before inflation
        // finished.
        updateView(true, false);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setPresenter(ReviewsFacade presenter, CardPagerPresenter loader) {
        this.presenter = presenter;
        this.loader = loader;
        // Loads only if a geo object arrived since the last load started.
        if (needsRefresh) {
            updateView(true, false);
        }
        // Subscribes here as well as in onAttachedToWindow, so a view attached before its
        // presenter arrives still gets change events.
        presenter.subscribe(presenterListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter may not be set yet. In that case setPresenter subscribes later.
        if (presenter != null) {
            presenter.subscribe(presenterListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // Pairs with the subscribe calls, so a detached view stops receiving entry changes.
            presenter.unsubscribe(presenterListener);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
        // This only marks the data stale. Loading happens on refresh() or setPresenter().
        needsRefresh = true;
    }

    /**
     * Обновляю view, если надо.
     * Когда вызывается, если {@link ru.yandex.yandexcity.gui.reviews.CardFragmentReviewView#needsRefresh} равен <code>true</code>.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void refresh() {
        if (needsRefresh) {
            updateView(true, false);
        }
    }

    /**
     * Необходимо обновить данные, при следующем показе.
     *
     * @param needsRefresh {@code true}, данные необходимо обновить.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Пробую подгрузить все обзоры.
     *
     * @param firstUpdate Это визуальное обновление(показать progress dialog), или фоновое (обновить данные).
     * @param forceUpdate Передаётся в обработчик загрузки.
     */
    void updateView(boolean firstUpdate, boolean forceUpdate) {
        // needsRefresh is left unchanged on this early return, so a later refresh() tries again.
        if (progressView == null || container == null || likeButtons == null
                || presenter == null || geoObject == null) {
            //Если хоть что-то не готово, не паримся, выходим.
            return;
        }
        //Обновляем вью. На случай, если данные надо полностью обновить, == firstUpdate
        if (firstUpdate) {
            progressView.setVisibility(View.VISIBLE);
            container.removeAllViews();
            likeButtons.setVote(VoteState.None);
        }
        //Раз начали загрузку, то не надо постоянно входить в этот метод (needsRefresh ==false).
        needsRefresh = false;
        if (presenter.hasNoOid(geoObject)) {
            //Не поддержано, херим контрол.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Cleared before each fetch so an own review from an earlier load is not kept for this
            // one.
            ownReview = null;
            //Получаем кол-во отзывов, возможно, данные просто есть в гео объекте.
            reviewCount = GeoObjectUtils.getReviewCount(geoObject);
            //Парсим контрол по событию, или если первый раз, или принудительно.
            presenter.fetchAllReviews(geoObject, new ReviewsLoadCallback(this, forceUpdate));
        }
    }

    /**
     * Обновить текст кнопки "показать все отзывы".
     */
    final void updateReviewCount() {
        // Only some layouts contain this text. Without it nothing is updated.
        TextView text = (TextView) container.findViewById(R.id.reviewsText);
        if (text != null) {
            Plurals plural = Plurals.getInstance(getResources(), getResources().getString(R.string.reviews_count_localization));
            // Counts 0 and 1 both show the zero form, because one review is already shown above.
            // For example, 5 reviews show the phrase for 4.
            if (reviewCount <= 1) {
                text.setText(plural.getQuantityString(R.plurals.reviewsN, 0));
            } else {
                //Отнимаем 1, показывая отзывы без того, который выше.
                text.setText(plural.formatQuantityString(R.plurals.reviewsN, reviewCount - 1, reviewCount - 1));
            }
            text.setOnClickListener(reviewClickListener);
        }
    }

    /**
     * Показать состояние без отзывов.
     */
    @SuppressWarnings("WeakerAccess")
    final void showEmptyState() {
        // Adds to the container without clearing it, so earlier content stays unless it was
        // removed before.
        inflate(getContext(), R.layout.card_content_zero_reviews_pager, container);
        container.findViewById(R.id.empty_add_review_btn).setOnClickListener(addReviewListener);
    }

    /**
     * Произошла ошибка.
     *
     * @param error ошибка.
     */
    @SuppressWarnings("UnusedParameters")
    void showError(com.yandex.runtime.Error error) {
        // An error shows the same state as having no reviews.
        showEmptyState();
    }

    /**
     * Показать один отзыв.
     *
     * @param foreignEntry отзыв для показа.
     */
    void showReview(ReviewsEntry foreignEntry) {
        //Показыаем один отзыв.
        inflate(getContext(), R.layout.card_content_one_review, container);
        //Отзыв от автора.
        ReviewItemView authorView = (ReviewItemView) container.findViewById(R.id.firstReview);
        // Text is capped at 6 lines in the card.
        authorView.setTextMaxLines(6);
        authorView.bindEntry(foreignEntry);
        authorView.setClickEnabled(false);
        // Tapping the whole item acts like the "show all reviews" button.
        authorView.setOnClickListener(reviewClickListener);
        //Зная, что отзыв одни, спячу комменты.
        container.findViewById(R.id.response_container).setVisibility(View.GONE);
        container.findViewById(2131427894).setVisibility(View.GONE);
        //Кнопка Add review, внутри контрола.
        container.findViewById(R.id.add_review_button).setOnClickListener(addReviewListener);
    }

    /**
     * Обновить состояние с одним отзывом пользователя.
     */
    final void showOwnReview() {
        // ownReview must be set before this is called, because it is bound as is.
        inflate(getContext(), R.layout.content_last_review_pager, container);
        ReviewItemView writtenReview = (ReviewItemView) container.findViewById(R.id.last_review_item);
        writtenReview.setTextMaxLines(6);
        writtenReview.bindEntry(ownReview);
        writtenReview.setClickEnabled(false);
        writtenReview.setOnClickListener(reviewClickListener);

        View likeBtnsContainer = container.findViewById(R.id.edit_review);
        likeBtnsContainer.setVisibility(View.GONE);
        //Кнопка Add review, внутри контрола.
        container.findViewById(R.id.rate_button).setOnClickListener(addReviewListener);
    }

    /**
     * Показать позицию лайков, если возможно.
     */
    final void updateLikeButtons(boolean forceClear) {
        // With forceClear and a vote showing, voteListener handles the reset instead of the
        // buttons being set directly.
        if (forceClear && likeButtons.getVote() != VoteState.None) {
            voteListener.onComplete();
        } else {
            // No own review, or no rating, means neither button is active. Any vote other than
            // POSITIVE shows as a dislike.
            if (ownReview == null || ownReview.getContent() == null || ownReview.getContent().getRating() == null) {
                likeButtons.setVote(VoteState.None);
            } else {
                //Свой отзыв, возможно, уже положительный, выставляем.
                likeButtons.setVote(Utils2.ratingToVote(ownReview.getContent().getRating()) == Vote.POSITIVE ? VoteState.Like : VoteState.Dislike);
            }
        }
    }
}
