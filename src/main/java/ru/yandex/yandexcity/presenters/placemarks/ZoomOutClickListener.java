/*
 * Forwards zoom-minus taps to zoomOut, which lowers the zoom by one level.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	final MapPresenter2 presenter;

	ZoomOutClickListener(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void onClick(View v) { presenter.zoomOut(); }
}
