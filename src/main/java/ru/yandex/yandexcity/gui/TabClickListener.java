/*
 * One instance per tab, holding that tab's index; a click calls setCurrentTab(index, true) on the
 * indicator.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

/**
 * Provides clickable button for each tab.
 */
class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;
	final int index;

	TabClickListener(final TabPageIndicator indicator, final int index) {
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public void onClick(final View buttonView) {
		indicator.setCurrentTab(index, true);
	}
}
