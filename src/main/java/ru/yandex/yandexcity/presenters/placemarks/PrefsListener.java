/*
 * Reapplies the presenter's map settings for any changed key; it takes effect only between
 * startPrefsListening and stopPrefsListening.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.content.SharedPreferences;

class PrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final MapPresenter2 presenter;

	/** Updates map settings if changed any of preferencies */
	PrefsListener(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		presenter.applyMapSettings();
	}
}
