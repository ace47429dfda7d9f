/*
 * Grid view that, when its height is wrap_content, measures against an AT_MOST height as large as
 * a measure spec can carry instead of the spec it was given; any other height is measured
 * normally.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checked on every measure, so changing the layout params later switches between the two
        // paths.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // With wrap_content height, measure against the largest possible height
            // so the grid takes the full height of its rows
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
