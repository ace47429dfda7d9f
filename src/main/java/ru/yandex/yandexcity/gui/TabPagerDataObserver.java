package ru.yandex.yandexcity.gui;

import android.database.DataSetObserver;

/**
 * Implementation for listening to data source (pager) changes.
 */
class TabPagerDataObserver extends DataSetObserver {
		final TabPager pager;

		TabPagerDataObserver(final TabPager pager) {
			this.pager = pager;
		}

		/**
		 * Any adapter change refreshes the pager.
		 */
		@Override
		public void onChanged() {
			pager.refresh();			
		}
	}
