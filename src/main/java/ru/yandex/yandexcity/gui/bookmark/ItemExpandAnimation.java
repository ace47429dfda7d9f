/*
 * Animates a BookmarkGroupItemView's height and bottom padding between the collapsed and expanded
 * sizes, then sets the content visibility when it ends. Start and end values are captured in the
 * constructor, so the view's expanded flag and measured size must be in place before it is built.
 * Each frame writes the interpolated height into the view's shared layoutParams.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ru.yandex.yandexcity.geo.ViewAnimator;

class ItemExpandAnimation extends Animation implements Animation.AnimationListener {
    final private BookmarkGroupItemView itemView;
    private int startHeight;
    private int endHeight;
    private int startPadding;
    private int endPadding;
    private boolean expanding;

    ItemExpandAnimation(BookmarkGroupItemView view, boolean expand) {
        this.itemView = view;
        setDuration(ViewAnimator.DEFAULT_DURATION);
        setAnimationListener(this);
        expanding = expand;
        startPadding = expanding ? view.defaultPaddingBottom : 0;
        endPadding = !expanding ? view.defaultPaddingBottom : 0;
        // Example: expanding from a measured 80 to an expandedHeight of 200 gives 140 at the
        // halfway point. Collapsing from 200 to a collapsedHeight of 80 with a bottom padding of 8
        // ends at 88, while the padding goes from 0 to 8.
        startHeight = expanding ? view.getMeasuredHeight() : view.expandedHeight;
        endHeight = expanding ? view.expandedHeight : view.collapsedHeight + endPadding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        itemView.layoutParams.height = (int) (startHeight - (startHeight - endHeight) * interpolatedTime);
        // On the last frame of a collapse, the height becomes MATCH_PARENT instead of the computed
        // end value.
        if (!expanding && interpolatedTime == 1) {
            itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int padding = (int) (startPadding - (startPadding - endPadding) * interpolatedTime);
        itemView.setPadding(
                itemView.getPaddingLeft(),
                itemView.getPaddingTop(),
                itemView.getPaddingRight(),
                padding);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        itemView.requestLayout();
        // Inside this branch expanded is true, so the content always ends with collapsed content
        // GONE and expanded content VISIBLE. After a collapse, the two contents cross-fade
        // instead.
        if (itemView.expanded) {
            itemView.collapsedContent.setVisibility(itemView.expanded ? View.GONE : View.VISIBLE);
            itemView.expandedContent.setVisibility(itemView.expanded ? View.VISIBLE : View.INVISIBLE);
        } else {
            itemView.animateContents();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
