/*
 * Auth callback for the anonymous add-place flow. Once authorization finishes, it checks the login
 * state again and, only if the user is now logged in, re-enters addPlaceToList for the same
 * object, which then shows the list dialog.
 */
package ru.yandex.yandexcity.bookmarks;

import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;

class AddPlaceAuthCallback implements AuthListener {
	final AddPlaceClickListener listener;

	AddPlaceAuthCallback(AddPlaceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult() {
		if (AuthManager.isLoggedIn(listener.panel.activity)) {
			listener.panel.addPlaceToList(listener.object);
		}
	}
}
