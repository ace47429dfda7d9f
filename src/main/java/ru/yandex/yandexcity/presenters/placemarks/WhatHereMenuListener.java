/*
 * Handles the what-is-here menu item: logs the event, asks the search tab to show that place for
 * pendingPoint and pendingTilt, and returns true to consume the click.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.view.MenuItem;

import ru.yandex.yandexcity.analytics.Analytics;

class WhatHereMenuListener implements MenuItem.OnMenuItemClickListener {
	final SearchMapPresenter presenter;

	WhatHereMenuListener(SearchMapPresenter presenter) { this.presenter = presenter; }
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Analytics.INSTANCE.logEvent("search.whathere");
		presenter.searchHost.getFragmentNavigator().getSearchTab().showWhatIsHere(presenter.pendingPoint, presenter.pendingTilt);
		return true;
	}
}
