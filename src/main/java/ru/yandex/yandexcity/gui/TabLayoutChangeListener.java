package ru.yandex.yandexcity.gui;

import android.view.View;

/**
 * Moves the selected page indicator to the current page once the tabs have
 * been laid out, then shows it.
 */
class TabLayoutChangeListener implements View.OnLayoutChangeListener {
	final TabPageIndicator indicator;

	TabLayoutChangeListener(final TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Removes itself, so this runs only after the first layout.
		indicator.removeOnLayoutChangeListener(indicator.layoutChangeListener);
		// The pager is preferred, with tabPager as the fallback. The jump is not animated, and the
		// indicator is shown only once it sits on the current tab.
		indicator.setCurrentTab(
				indicator.pager!=null?
						indicator.pager.getCurrentItem(): 
						indicator.tabPager.getCurrentItem(), false);
		indicator.selectedIndicator.setVisibility(View.VISIBLE);
	}
}
