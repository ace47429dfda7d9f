/*
 * Two-image like/dislike control that holds a VoteState and shows the matching active or general
 * icon on each button. The buttons are found and given click listeners in onFinishInflate. Because
 * updateImages uses them, setVote with a new state only works after inflation from a layout that
 * has both ids. The owner registers a ReviewCallback through setListener, and notifyListener
 * forwards onComplete to it when one is set.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;

/**
 * Класс кнопок лайк/дизлайк.
 */
public class LikeDislikeButtonsView extends LinearLayout {
    private ImageView likeButton;
    private ImageView dislikeButton;

    /**
     * Текущее состояние лайк-дизлайк.
     */
    VoteState vote = VoteState.None;

    private ReviewCallback listener;

    public LikeDislikeButtonsView(Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public LikeDislikeButtonsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        likeButton = (ImageView) findViewById(R.id.btn_like_up);
        likeButton.setOnClickListener(new LikeClickListener(this));
        dislikeButton = (ImageView) findViewById(R.id.btn_like_down);
        dislikeButton.setOnClickListener(new DislikeClickListener(this));
        updateImages();
    }

    /**
     * At most one button shows its active icon: Like lights only the like button, Dislike only the
     * dislike button, and None neither.
     */
    private void updateImages() {
        switch (vote) {
            case None:
                likeButton.setImageResource(R.drawable.ic_like_general);
                dislikeButton.setImageResource(R.drawable.ic_dislike_general);
                break;
            case Like:
                likeButton.setImageResource(R.drawable.ic_like_active);
                dislikeButton.setImageResource(R.drawable.ic_dislike_general);
                break;
            case Dislike:
                likeButton.setImageResource(R.drawable.ic_like_general);
                dislikeButton.setImageResource(R.drawable.ic_dislike_active);
                break;
            default:
                throw new RuntimeException();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public VoteState getVote() {
        return vote;
    }

    /**
     * Null is rejected. Setting the current state again skips reloading the images.
     */
    public void setVote(VoteState newVote) {
        if (newVote == null) {
            throw new IllegalArgumentException();
        }
        if (newVote != vote) {
            vote = newVote;
            updateImages();
        }
    }

    public void setListener(ReviewCallback listener) {
        this.listener = listener;
    }

    final void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Проиграть анимацию кнопки.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void playAnimation() {
        // Plays the disappear effect on the view with id reviews_ok_btn, found in this control or
        // among its descendants.
        Animation buttonEffect = AnimationUtils.loadAnimation(getContext(), R.anim.button_effect_disappear);
        findViewById(R.id.reviews_ok_btn).startAnimation(buttonEffect);
    }
}
