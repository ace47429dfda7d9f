package ru.yandex.yandexcity.gui;

import android.database.DataSetObserver;

/**
 * Implementation for listening to data source (pager) changes.
 */
class TitleDataObserver extends DataSetObserver {
		final TitlePageIndicator indicator;

		TitleDataObserver(final TitlePageIndicator indicator) {
			this.indicator = indicator;
		}

		/**
		 * Any adapter change rebuilds the dots.
		 */
		@Override
		public void onChanged() {
			indicator.populateDots();
		}
	}
