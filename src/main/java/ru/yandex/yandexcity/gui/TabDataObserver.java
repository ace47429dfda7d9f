package ru.yandex.yandexcity.gui;

import android.database.DataSetObserver;

/**
 * Implementation for listening to data source (pager) changes.
 */
class TabDataObserver extends DataSetObserver {
		final TabPageIndicator indicator;

		TabDataObserver(final TabPageIndicator indicator) {
			this.indicator = indicator;
		}

		/**
		 * Any adapter change rebuilds all tab views.
		 */
		@Override
		public void onChanged() {
			indicator.populateTabs();				
		}
	}
