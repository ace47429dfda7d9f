/*
 * OK button of the add-to-list dialog. It writes the adapter's lists, with the user's ticks
 * already applied to them, to the bookmark manager. It then logs which lists now hold the place,
 * with place details, and closes the dialog.
 */
package ru.yandex.yandexcity.bookmarks;

import android.util.Pair;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import java.util.List;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class ConfirmAddClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;
	final GeoObject object;

	ConfirmAddClickListener(BookmarkListPanel panel, GeoObject object) {
		this.panel = panel;
		this.object = object;
	}

	@Override
	public void onClick(View view) {
		// This must come before the names are gathered; both use the same PlaceInfo objects that
		// the row clicks changed.
		panel.updateLists(panel.listAdapter.getItems());

		StringBuffer listName = new StringBuffer();
		for (PlaceInfo placeInfo : (List<PlaceInfo>)panel.listAdapter.getItems()) {
			if (placeInfo.containsObject(object)) {
				// Gives a comma list with a trailing comma, e.g. "Cafes,Work,". It is an empty
				// string when no list holds the place.
				listName.append(placeInfo.getTitle()).append(",");
			}
		}

		Analytics.INSTANCE.logEvent("add-place-to-list-view.add-to-list",
				new Pair<String, String>("list_name", listName.toString()),
				new Pair<String, String>("has_photo", Boolean.toString(GeoObjectUtils.hasPhotos(object))),
				new Pair<String, String>("category", GeoObjectUtils.getCategoryName(object)),
				new Pair<String, String>("oid", GeoObjectUtils.getOid(object)),
				new Pair<String, String>("uri", GeoObjectUtils.getUri2(object)),
				new Pair<String, String>("base", GeoObjectUtils.getMetadataType(object)), new Pair<String, String>("name", object.getName()));

		panel.dismissAddDialog();
	}
}
