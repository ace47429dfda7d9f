/*
 * Row click in the add-to-list dialog: it toggles whether the clicked list holds the place and
 * updates the row's check state. The changes stay in memory until the OK handler passes the lists
 * to updateLists.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;
import android.widget.AdapterView;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.gui.bookmark.BookmarkSelectionView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarkListPanel panel;
	final GeoObject object;

	ListItemClickListener(BookmarkListPanel panel, GeoObject object) {
		this.panel = panel;
		this.object = object;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int i, long l) {

		// The adapter always builds BookmarkSelectionView rows, so the cast holds.
		BookmarkSelectionView item = (BookmarkSelectionView) view;

		if (item.getItem().containsObject(object)) {
			item.getItem().removeObject(object);
			item.updateSelection(false);
		} else {
			item.getItem().addObject(object);
			item.updateSelection(true);
		}
	}
}
