// Stand-in for the pull-to-refresh library's base view (PullToRefreshBase, obfuscated names as called):
// wraps a view; a pull down released at its top in PULL_FROM_START mode calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows no loading header, unlike the library's view, which shows one while pulling.
 */
public abstract class d<T extends View> extends FrameLayout {
    final T view;
    private i mode = i.PULL_FROM_START;
    private l listener;
    private boolean refreshing;
    private float downY;

    protected d(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = createRefreshableView(context, attrs);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPull();

    /** getRefreshableView */
    public final T e() { return view; }

    /** setOnRefreshListener */
    public final void a(l listener) { this.listener = listener; }

    /** setMode */
    public final void a(i mode) { this.mode = mode; }

    /** onRefreshComplete */
    public final void k() { refreshing = false; }

    /** setRefreshing */
    public final void l() { refreshing = true; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checks only on release, against a quarter of the height; the library follows each move.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPull() ? event.getY() : Float.NaN;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mode == i.PULL_FROM_START && !refreshing
                && listener != null && event.getY() - downY > getHeight() / 4f) {
            refreshing = true;
            listener.a(this);
        }
        return super.dispatchTouchEvent(event);
    }
}
