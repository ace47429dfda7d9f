/*
 * Vertical LinearLayout that draws a divider drawable above each visible child, and optionally
 * above the first child and below the last. The constructor reads the divider, its height, side
 * margin and edge flag. onMeasure adds one divider height to the measured height, and onDraw
 * places each divider from its child's top edge. Without a divider, or in horizontal orientation,
 * nothing extra is drawn or measured.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;

public class DividedLinearLayout extends LinearLayout {

    private Drawable divider;
    private int dividerHeight;
    private int dividerMargin;
    private boolean showEdgeDividers = false;

    public DividedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DividedLinearLayout);
        divider = a.getDrawable(0);
        dividerHeight = (int) a.getDimension(1, 0);
        dividerMargin = (int) a.getDimension(2, 0);
        showEdgeDividers = a.getBoolean(3, false);
        if (divider != null) {
            // Layouts skip onDraw by default, so drawing must be enabled for the dividers to
            // appear.
            setWillNotDraw(false);
        }
        a.recycle();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray container) {
        // Saves only this layout's own state, not that of its children.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider != null && getOrientation() == VERTICAL) {
            drawDividers(canvas);
        }
    }

    private void drawDividers(Canvas canvas) {
        int n = getChildCount();
        if (n > 0) {
            // Starting at 1 leaves no divider above the first child unless edge dividers are on.
            int i = showEdgeDividers ? 0 : 1;
            for (; i < n; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // The divider sits just above the child's top margin: top 100, margin 8 and
                    // height 2 put it at 90 to 92.
                    drawDivider(canvas, child.getTop() - lp.topMargin - dividerHeight);
                }
            }

            // With edge dividers, one more is drawn just below the last child's bottom margin.
            if (showEdgeDividers) {
                View child = getChildAt(n - 1);
                int last;
                if (child == null) {
                    last = getHeight() - getPaddingBottom() - dividerHeight;
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    last = child.getBottom() + lp.bottomMargin;
                }

                drawDivider(canvas, last);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (divider != null && getOrientation() == VERTICAL) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + dividerHeight);
        }
    }

    void drawDivider(Canvas canvas, int top) {
        divider.setBounds(getPaddingLeft() + dividerMargin, top, getWidth()
                - getPaddingRight() - dividerMargin, top + dividerHeight);
        divider.draw(canvas);
    }

}
