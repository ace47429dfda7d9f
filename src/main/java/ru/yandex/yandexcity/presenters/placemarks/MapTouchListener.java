/*
 * Detects taps on the map's touch area without consuming events. ACTION_DOWN records the point,
 * whether the view is clickable, and sets presenter.touching. A move or cancel whose summed x and
 * y distance exceeds touchSlop cancels the tap. ACTION_UP then reports onMapTap if the tap
 * survived.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
	final MapPresenter2 presenter;
	                 
MapTouchListener(MapPresenter2 presenter) {
	this.presenter = presenter;
	downPoint = new PointF();
	wasClickable = false;
}
private final PointF downPoint;

private boolean wasClickable;

@Override
public boolean onTouch(View v, MotionEvent event)
{
	switch(event.getAction()) {
	case MotionEvent.ACTION_DOWN:
		downPoint.x = event.getX();
		downPoint.y = event.getY();
		wasClickable = v.isClickable();
		presenter.touching = true;
		break;
	case MotionEvent.ACTION_MOVE:
	case MotionEvent.ACTION_CANCEL:
		if (Math.abs(downPoint.x - event.getX()) + Math.abs(downPoint.y - event.getY()) > presenter.touchSlop)
			wasClickable = false;
		break;
	case MotionEvent.ACTION_UP:
		if (wasClickable)
			presenter.onMapTap();
		break;
	}

	return false;
}
}
