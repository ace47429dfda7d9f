/*
 * Places visible children left to right and starts a new row when the next child would pass the
 * available width. Measuring fixes a row height, and layout then reuses it for every row step.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WrapLayout extends ViewGroup {

	public WrapLayout(Context context, AttributeSet atrs) {
		super(context, atrs);
	}

	public WrapLayout(Context context) {
		super(context);
	}

	/**
	 * Written by onMeasure and read by onLayout, so layout depends on an earlier measure pass.
	 */
	private int rowHeight = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
				- getPaddingBottom();

		int cc = getChildCount();
		int x = getPaddingLeft();
		int y = getPaddingTop();

		// Children get an AT_MOST height bound only when this view's height is AT_MOST; EXACTLY
		// and UNSPECIFIED both leave them unbounded.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec
				.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int rowHeight = 0;
		for (int i = 0; i < cc; i++) {
			View ch = getChildAt(i);
			if (ch.getVisibility() == GONE)
				continue;
			int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth,
					MeasureSpec.AT_MOST);
			ch.measure(childWidthSpec, childHeightSpec);
			int chw = ch.getMeasuredWidth();
			// rowHeight is not reset when a row ends, so each wrap moves y down by the tallest
			// child measured so far in the pass.
			rowHeight = Math.max(rowHeight, ch.getMeasuredHeight());

			// Example: with zero padding, maxWidth 300 and three children each 120 wide, the third
			// would end at 360, so it starts a new row.
			if (x + chw > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight;
			}
			x += chw;
		}

		this.rowHeight = rowHeight;
		int w = maxWidth;
		int h = y + rowHeight;
		// With AT_MOST 500 and content ending at 320, the height is 320; content ending at 600, or
		// an EXACTLY spec, gives maxHeight.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = y + rowHeight;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
				&& y + rowHeight < maxHeight) {
			h = y + rowHeight;
		} else
			h = maxHeight;

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cc = getChildCount();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int width = r - l;

		for (int i = 0; i < cc; i++) {
			View ch = getChildAt(i);
			if (ch.getVisibility() == GONE)
				continue;
			int chw = ch.getMeasuredWidth();
			int chh = ch.getMeasuredHeight();

			if (x + chw > width) {
				x = getPaddingLeft();
				y += rowHeight;
			}
			ch.layout(x, y, x + chw, y + chh);
			x += chw;
		}
	}

}
