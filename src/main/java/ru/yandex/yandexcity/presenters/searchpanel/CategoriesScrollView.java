/*
 * Scroll view that reports every scroll offset to one ScrollListener and signals when scrolling
 * ends, either after a fling slows down or when a touch is released without a fling. The flinging
 * flag is set by fling and cleared in onScrollChanged, and it decides which of the two paths
 * delivers onScrollEnd.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CategoriesScrollView extends ScrollView {
    public CategoriesScrollView(Context context) {
        super(context);
    }

    public CategoriesScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoriesScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        flinging = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled(l, t);
        }
        if (flinging) {
            // A fling ends when one step moves under 2 pixels, the offset reaches the measured
            // height, or the top is hit; e.g. oldt 300 and t 301 give a step of 1, so the end is
            // reported.
            if (Math.abs(t - oldt) < 2 || t >= getMeasuredHeight() || t == 0) {
                if (listener != null) {
                    listener.onScrollEnd();
                }
                flinging = false;
            }
        }
    }

    private boolean flinging;

    ScrollListener listener;

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null && !flinging) {
                post(new ScrollEndRunnable(this));
            }
        }
        return super.onTouchEvent(ev);
    }
}
