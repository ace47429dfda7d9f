/*
 * Sits between a ViewPager and a TabPageIndicator. Selecting a page moves the indicator's current
 * tab, and every pager event is then passed on to the indicator's pageChangeListener when one is
 * set.
 */
package ru.yandex.yandexcity.gui;

import android.support.v4.view.ViewPager;

/**
 * Implementation for listening to ViewPager's page changes.
 */
class TabPageChangeForwarder implements ViewPager.OnPageChangeListener {
		final TabPageIndicator indicator;

		TabPageChangeForwarder(final TabPageIndicator indicator) {
			this.indicator = indicator;
		}

		@Override
		public void onPageScrolled(final int position, final float positionOffset,
				final int positionOffsetPixels) {
			if (indicator.pageChangeListener != null) {
				indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}            					
		}

		@Override
		public void onPageSelected(final int position) {
			// The tab moves before the outside listener hears of the selection, so that listener
			// already sees the new tab.
			indicator.setCurrentTab(position, true);
			if (indicator.pageChangeListener != null) {
				indicator.pageChangeListener.onPageSelected(position);
			}            					
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			if (indicator.pageChangeListener != null) {
				indicator.pageChangeListener.onPageScrollStateChanged(state);
			}            					
		}
	}
