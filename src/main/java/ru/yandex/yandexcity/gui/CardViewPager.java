package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ru.yandex.yandexcity.R;

/**
 * Pager of place cards. While disabled it does not swipe; the card state and expansion are passed
 * to the card scroller of every page.
 */
public class CardViewPager extends ViewPager {

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }

    /** An expanded pager lets its cards scroll above the mini state. */
    public void setExpanded(boolean expanded) {
        for (int i = 0; i < getChildCount(); i++) {
            View scroller = getChildAt(i).findViewById(R.id.card_scroller);
            if (scroller != null) {
                ((ScrollViewInner) scroller).setAllowScrollAboveMini(expanded);
            }
        }
    }

    public void setCardState(CardState state, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View scroller = getChildAt(i).findViewById(R.id.card_scroller);
            if (scroller != null) {
                ((ScrollViewInner) scroller).setCardState(state, animate);
            }
        }
    }
}
