/*
 * A ListView that always reports window focus and takes the full height it is offered.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullListView extends ListView {

    public FullListView(Context context) {
        super(context);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullListView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Turns any height spec into EXACTLY with the same size, so an AT_MOST 800 becomes exactly
        // 800 instead of wrapping the rows.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, spec);
    }
}
