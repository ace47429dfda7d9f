/*
 * Confirm handler for the dialog that asks an anonymous user to log in before bookmarking. It
 * starts authorization and passes itself inside the callback so the callback can reach the panel
 * and the pending object.
 */
package ru.yandex.yandexcity.bookmarks;

import android.view.View;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.auth.data.AuthManager;

class AddPlaceClickListener implements View.OnClickListener {
	final BookmarkListPanel panel;
	final GeoObject object;

	AddPlaceClickListener(BookmarkListPanel panel, GeoObject object) {
		this.panel = panel;

		this.object = object;
	}

	@Override
	public void onClick(View view) {
		AuthManager.authorize(panel.activity, new AddPlaceAuthCallback(this));
	}
}
