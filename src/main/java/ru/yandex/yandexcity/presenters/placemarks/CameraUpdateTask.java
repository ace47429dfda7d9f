/*
 * Stores the latest camera position and source for the debounced end-of-move callback. The
 * presenter overwrites both before each repost, so run reports only the final values. It also
 * clears cameraUpdating so the next change opens a new stream.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;

class CameraUpdateTask implements Runnable {
	final MapPresenter2 presenter;

	/** Fired once camera updates have stopped for a short delay */
	CameraUpdateTask(MapPresenter2 presenter) { this.presenter = presenter; }	
	private CameraPosition position;
	private CameraUpdateSource source;
	
	public void setPosition(CameraPosition position) {
		this.position = position;
	}
	
	public void setSource(CameraUpdateSource source) {
		this.source = source;
	}
	
	@Override
	public void run() {
		presenter.cameraUpdating = false;
		presenter.onCameraMoved(position, source);
	}
}
