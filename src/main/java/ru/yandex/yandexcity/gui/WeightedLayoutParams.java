/*
 * Margin layout params for SlidingPanelLayout children that add two flags: slideable, which
 * PanelDragCallback checks before letting a child be dragged, and dimmed.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params for children of {@link SlidingPanelLayout}.
 */
public class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {
	private static final int[] weightAttrs = {
		android.R.attr.layout_weight
	};

	boolean dimmed;
	boolean slideable;


	public WeightedLayoutParams() {
		// Without a source, a child fills its parent in both directions.
		super(MATCH_PARENT, MATCH_PARENT);
	}

	public WeightedLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public WeightedLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	public WeightedLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);

		final TypedArray a = c.obtainStyledAttributes(attrs, weightAttrs);
		a.recycle();
	}
}
