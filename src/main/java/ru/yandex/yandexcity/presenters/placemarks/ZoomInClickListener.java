/*
 * Forwards zoom-plus taps to zoomIn, which raises the zoom by one level.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final MapPresenter2 presenter;

	ZoomInClickListener(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void onClick(View v) { presenter.zoomIn(); }
}
