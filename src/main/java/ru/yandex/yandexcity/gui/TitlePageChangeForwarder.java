/*
 * Relays ViewPager events to the TitlePageIndicator's userPageListener when one is set, and on a
 * page selection also moves the indicator's current page.
 */
package ru.yandex.yandexcity.gui;

import android.support.v4.view.ViewPager;

/**
 * Implementation for listening to ViewPager's page changes.
 */
class TitlePageChangeForwarder implements ViewPager.OnPageChangeListener {
    final TitlePageIndicator indicator;

    TitlePageChangeForwarder(final TitlePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
    		final int positionOffsetPixels) {
    	if (indicator.userPageListener != null) {
    		indicator.userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    	}
    
    }

    @Override
    public void onPageSelected(final int position) {
    	if (indicator.userPageListener != null) {
    		indicator.userPageListener.onPageSelected(position);
    	}
        // Unlike TabPageChangeForwarder, the outside listener is told first and the indicator
        // updates only after it returns.
        indicator.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    	if (indicator.userPageListener != null) {
    		indicator.userPageListener.onPageScrollStateChanged(state);
    	}
    
    }
}
