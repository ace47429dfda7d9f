/*
 * Horizontal row of filter children that, on API 11 and later, draws a vertical divider after each
 * visible child except the last, spanning that child's height.
 */
package ru.yandex.yandexcity.filters;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FilterLineBoolView extends FilterContainer {
	
	public FilterLineBoolView(Context context) {
		super(context);
		init();
	}

	public FilterLineBoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (Build.VERSION.SDK_INT >= 11) {
		final int childCount = getChildCount();
		int right = 0;
		// The last child index is excluded even when earlier children are gone.
		for (int i = 0; i < childCount - 1; i++) {

			View child = getChildAt(i);
			if ((child == null) || (child.getVisibility() == View.GONE)) {
				continue;
			}

			LayoutParams childParams = (LayoutParams) child.getLayoutParams();
			
			// The divider starts at the child's right edge plus its right margin and is
			// dividerWidth wide.
			right = child.getRight() + childParams.rightMargin;
			
			divider.setBounds(right, 0, right
					+ dividerWidth, child.getHeight());
			divider.draw(canvas);
		}
		}

	}

}
