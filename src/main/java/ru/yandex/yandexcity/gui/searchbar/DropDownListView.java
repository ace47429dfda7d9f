/*
 * A ListView that can shrink its width to its widest child and that always reports window focus.
 * setWrapWidth turns the shrinking on, and onMeasure applies it after the normal measure pass.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DropDownListView extends ListView {

    private boolean wrapWidth = false;

    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always reports that the window has focus, whatever the real focus state is.
     */
    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With wrap width on, the first pass has already measured the children. Under an AT_MOST
        // width spec, a widest child of 180 with padding 8 and 8 makes the list measure again at
        // exactly 196. Under any other mode the width becomes the widest child alone, which is 0
        // when there are no children.
        if (wrapWidth) {
            int maxChildWidth = 0;
            for (int i = 0; i < getChildCount(); ++i) {
                maxChildWidth = Math.max(maxChildWidth, getChildAt(i).getMeasuredWidth());
            }

            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST && maxChildWidth > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxChildWidth + getPaddingLeft() +
                                getPaddingRight(), MeasureSpec.EXACTLY),heightMeasureSpec);
                maxChildWidth += getPaddingLeft() + getPaddingRight();
            }

            setMeasuredDimension(maxChildWidth, getMeasuredHeight());
        }
    }

    public void setWrapWidth(boolean wrapWidth) {
        this.wrapWidth = wrapWidth;
    }
}
