/*
 * A one-shot global layout listener for ScrollViewInner. Once layout has measured the views, it
 * records the open and mini scroll offsets, marks the view ready, sizes the content and re-applies
 * the current card state. It then unregisters itself so this work runs once.
 */
package ru.yandex.yandexcity.gui;

import android.view.ViewTreeObserver;

import ru.yandex.yandexcity.R;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScrollViewInner scrollView;
    final int targetOffset;
    
    ScrollLayoutListener(ScrollViewInner scrollView,
            int targetOffset) {
        this.scrollView = scrollView;
        this.targetOffset = targetOffset;
    }
    
    @Override
    public void onGlobalLayout() {
        scrollView.ready = true;
        scrollView.openScrollY = targetOffset;
        // The mini offset is the measured searchInfo height plus card_top_height, for example 150
        // + 50 = 200.
        scrollView.miniScrollY = scrollView.searchInfo.getMeasuredHeight()
                + scrollView.getContext()
                .getResources().getDimensionPixelSize(R.dimen.card_top_height);
        
        // The minimum height is the gap between the two offsets, for example 900 - 200 = 700.
        scrollView.contentView.setMinimumHeight(scrollView.openScrollY
                - scrollView.miniScrollY);
        scrollView.setCardState(scrollView.cardState, false);
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
