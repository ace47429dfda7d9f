/*
 * Click handler for the "more" item: reveals the next hidden filter, hides the item and logs an
 * unfold event.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

import ru.yandex.yandexcity.analytics.Analytics;

class UnfoldClickListener implements View.OnClickListener {
	final FilterEnumView owner;

	UnfoldClickListener(FilterEnumView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.currentView = null;
		owner.showNextHidden();
		v.setVisibility(View.GONE);
		Analytics.INSTANCE.logEvent("search-filters.unfold");
	}
}
