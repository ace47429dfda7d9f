/*
 * Moves the indicator's selected marker between two positions by interpolating its left and right
 * margins and reapplying the layout params on every animation frame.
 */
package ru.yandex.yandexcity.gui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

/**
 * Moves and resizes selected page indicator width.
 */
class TabMarginAnimation extends Animation {
	final TabPageIndicator indicator;
	final FrameLayout.LayoutParams params;
	final int startLeft;
	final int endLeft;
	final int startRight;
	final int endRight;

	TabMarginAnimation(final TabPageIndicator indicator,
			final FrameLayout.LayoutParams params, final int startLeft,
			final int endLeft, final int startRight, final int endRight) {
		this.indicator = indicator;
		this.params = params;
		this.startLeft = startLeft;
		this.endLeft = endLeft;
		this.startRight = startRight;
		this.endRight = endRight;
	}

	@Override
	protected void applyTransformation(final float interpolatedTime,
			final Transformation t) {
		// Linear blend of start and end: with startLeft 0, endLeft 200 and interpolatedTime 0.25,
		// leftMargin becomes 50; the int cast drops fractions.
		params.leftMargin = (int) (startLeft * (1 - interpolatedTime) + endLeft
				* interpolatedTime);
		params.rightMargin = (int) (startRight * (1 - interpolatedTime) + endRight
				* interpolatedTime);
		// Setting the params again requests a new layout, which is what makes the changed margins
		// show.
		indicator.selectedIndicator.setLayoutParams(params);
	}

}
