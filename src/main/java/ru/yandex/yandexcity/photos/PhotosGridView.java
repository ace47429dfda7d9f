/*
 * Grid container that sizes its PhotoCellView children to whole grid units before the usual
 * relative layout runs. The unit is the available width divided by the column count. Each cell
 * gets its span times that unit, minus its margins on that axis.
 */
package ru.yandex.yandexcity.photos;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ru.yandex.yandexcity.R;

public class PhotosGridView extends RelativeLayout {
    ArrayList photoCells = new ArrayList();
    /**
     * Defaults are 4 columns and 1 row; attributes replace them and fall back to the same values
     * when an attribute is absent.
     */
    private int columns = 4;
    private int rows = 1;

    public PhotosGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public PhotosGridView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public PhotosGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PhotosGridView);
            columns=ta.getInteger(1, 4);
            rows=ta.getInteger(0, 1);
            ta.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cell size is square and derives from the width alone, so the height spec does not
        // affect cell sizes.
        int cellSize = MeasureSpec.getSize(widthMeasureSpec) / columns;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // Only visible or invisible instances of exactly PhotoCellView are sized; subclasses,
            // other views and gone cells keep their own params.
            if (child.getVisibility() != GONE && child.getClass() == PhotoCellView.class) {

                PhotoCellView cellView = (PhotoCellView) child;

                LayoutParams l = (LayoutParams) cellView.getLayoutParams();
                // With width 1080 and 4 columns the unit is 270, so a cell spanning 2 with 8 px
                // side margins gets 540 - 16 = 524.
                l.width = cellSize*cellView.getSpanX() - l.leftMargin - l.rightMargin;
                l.height = cellSize*cellView.getSpanY() - l.topMargin - l.bottomMargin;

                cellView.setLayoutParams(l);
            }

        }

        // Runs after the params are set, so the parent measures its children with the new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
