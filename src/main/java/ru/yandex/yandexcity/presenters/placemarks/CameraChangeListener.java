/*
 * Relays each MapKit camera change to the presenter. The first change after the camera settles
 * sets cameraUpdating and calls onCameraMoveStart. Every change then calls onCameraMoving and
 * restarts the debounced end-of-move task.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.map.Map;

class CameraChangeListener implements CameraListener {
	final MapPresenter2 presenter;

	CameraChangeListener(MapPresenter2 presenter) { this.presenter = presenter; }
	@Override
	public void onCameraPositionChanged(Map map, CameraPosition cameraPosition, CameraUpdateSource source, boolean finished) {
		if (!presenter.cameraUpdating) {
			/* started new update stream */
			presenter.cameraUpdating = true;
			presenter.onCameraMoveStart(cameraPosition, source);
		}
		presenter.onCameraMoving(cameraPosition, source);
		presenter.scheduleCameraUpdate(cameraPosition, source);
	}
}
