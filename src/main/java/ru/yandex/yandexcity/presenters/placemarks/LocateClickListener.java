/*
 * Forwards taps on the progress button to the presenter's onLocateClick, which subclasses may
 * extend.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
	final MapPresenter2 presenter;

	LocateClickListener(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void onClick(View v) {
		presenter.onLocateClick();		
	}
}
