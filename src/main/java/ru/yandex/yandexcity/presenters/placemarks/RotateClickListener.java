/*
 * Forwards compass taps to onRotateClick, which in the base presenter turns the map back to north.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
	final MapPresenter2 presenter;
	
	RotateClickListener(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void onClick(View v) { presenter.onRotateClick(); }
}
