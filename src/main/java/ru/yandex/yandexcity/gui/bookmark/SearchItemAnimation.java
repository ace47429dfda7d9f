/*
 * Animates a SearchItemView between the collapsed and expanded heights, resizing and padding the
 * row's content view rather than the row itself. Start and end values are captured in the
 * constructor from the view's fields and measured height. Each frame re-applies the view's shared
 * layoutParams to the content view, and the visibility is set when the animation ends.
 */
package ru.yandex.yandexcity.gui.bookmark;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ru.yandex.yandexcity.geo.ViewAnimator;

class SearchItemAnimation extends Animation implements Animation.AnimationListener {
    final private SearchItemView itemView;
    private int startHeight;
    private int endHeight;
    private int startPadding;
    private int endPadding;
    private boolean expanding;

    SearchItemAnimation(SearchItemView itemView, boolean expand) {
        this.itemView = itemView;
        setDuration(ViewAnimator.DEFAULT_DURATION);
        setAnimationListener(this);
        expanding = expand;
        startPadding = expanding ? itemView.defaultPaddingBottom : 0;
        endPadding = !expanding ? itemView.defaultPaddingBottom : 0;
        // Example: expanding from a measured 80 to 200 gives 140 at the halfway point. Collapsing
        // from 200 ends at collapsedHeight plus the default bottom padding, for example 80 + 8 =
        // 88, while the padding goes from 0 to 8.
        startHeight = expanding ? itemView.getMeasuredHeight() : itemView.expandedHeight;
        endHeight = expanding ? itemView.expandedHeight : itemView.collapsedHeight + endPadding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        itemView.layoutParams.height = (int) (startHeight - (startHeight - endHeight)
                * interpolatedTime);
        // The last frame of a collapse sets MATCH_PARENT instead of the computed height.
        if (!expanding && interpolatedTime == 1) {
            itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int padding = (int) (startPadding - (startPadding - endPadding) * interpolatedTime);
        // The padding is taken from the row's sides and top but applied to the content view.
        itemView.getContentView().setPadding(
                itemView.getPaddingLeft(),
                itemView.getPaddingTop(),
                itemView.getPaddingRight(),
                padding);
        // Setting the params again on every frame makes the content view lay out at the new
        // height.
        itemView.getContentView().setLayoutParams(itemView.layoutParams);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        itemView.requestLayout();
        // Inside this branch expanded is true, so the content ends with collapsed content GONE and
        // expanded content VISIBLE. After a collapse, the contents cross-fade.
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
