/*
 * Flow layout that packs visible children into rows, putting each child in the first earlier row
 * with room for it and opening a new row otherwise. onMeasure and onLayout each run the same
 * first-fit pass on their own, so they must keep the same fit rule or the measured height will not
 * match the rows that are laid out. Rows are spaced by the child height plus dividerHeight, and
 * each row's used width counts a trailing dividerWidth.
 */
package ru.yandex.yandexcity.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FilterBoolView extends FilterContainer {
	
	public FilterBoolView(Context context) {
		super(context);
		init();
	}

	public FilterBoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		final int childCount = getChildCount();
		final int maxWidth = getMeasuredWidth();
		final int maxHeight = getMeasuredHeight();
		int measuredChildWidth;
		int measuredChildHeight;

		// Each entry holds the width already taken in that row
		final ArrayList<Integer> rows = new ArrayList<Integer>();

		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams childParams = (LayoutParams) child.getLayoutParams();

			measuredChildWidth = child.getMeasuredWidth();
			measuredChildHeight = child.getMeasuredHeight();

			boolean inserted = false;
			for (int j = 0; j < rows.size() && !inserted; j++) {
				int summaryWidth = rows.get(j);
				// The test is strictly less-than: with maxWidth 100, a row at 61 and a 38-wide
				// child, 99 fits and the row becomes 61 + 1 + 38 = 100 when dividerWidth is 1.
				if (summaryWidth + measuredChildWidth < maxWidth - 0) {
					// The row top assumes every row is as tall as this child plus the divider.
					int y2 = j * ( child.getMeasuredHeight() + dividerHeight);
					child.layout(summaryWidth, y2, summaryWidth
							+ measuredChildWidth, y2 + measuredChildHeight);
					int newSummaryWidth = summaryWidth + dividerWidth + measuredChildWidth;
					rows.set(j, newSummaryWidth);
					inserted = true;
				}
			}
			if (!inserted) {
				int newRowIndex = rows.size();
				int y1 = newRowIndex * ( child.getMeasuredHeight() + dividerHeight);
				child.layout(0, y1, 0 + measuredChildWidth, y1
						+ measuredChildHeight);
				rows.add(0 + dividerWidth + measuredChildWidth);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

		final int childCount = getChildCount();
		int summaryHeight = 0;

		int measuredChildWidth = -1;
		int measuredChildHeight = 0;
		final ArrayList<Integer> rows = new ArrayList<Integer>();

		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// The bare size is passed as a spec whose mode bits are zero, which is the unspecified
			// mode, so children take their natural size.
			child.measure(maxWidth, maxHeight);
			measuredChildWidth = child.getMeasuredWidth();
			measuredChildHeight = child.getMeasuredHeight();

			boolean inserted = false;
			for (int j = 0; j < rows.size() && !inserted; j++) {
				int summaryWidth = rows.get(j);
				if (summaryWidth + measuredChildWidth < maxWidth - 0) {
					rows.set(j, summaryWidth + dividerWidth + measuredChildWidth);
					inserted = true;
				}
			}
			if (!inserted) {
				rows.add(0 + dividerWidth + measuredChildWidth);
			}
		}

		int rowCount = rows.size();
		// Every row gets the last visible child's height; with no visible children there are no
		// rows and the height is 0.
		summaryHeight = (rowCount) * (dividerHeight + measuredChildHeight);

		setMeasuredDimension(maxWidth, summaryHeight);
	}

}
