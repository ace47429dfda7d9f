/*
 * Walks the map's objects to find an existing location placemark, recognised by a z-index equal to
 * LOCATION's ordinal. It stores the first match in the presenter. Once a match is stored,
 * onCollectionVisitStart returns false so the remaining collections are skipped. Polylines,
 * polygons and circles are ignored.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;

class LocationVisitor implements MapObjectVisitor {
	final MapPresenter2 presenter;

	@Override
	public void onPlacemarkVisited(PlacemarkMapObject pm) {
		if (presenter.locationPlacemark == null && pm.getZIndex() == ((float) MapMode.LOCATION.ordinal()))
			presenter.locationPlacemark = pm;
	}

	@Override
	public void onPolylineVisited(PolylineMapObject polyline) { /* N/A */ }

	@Override
	public void onPolygonVisited(PolygonMapObject polygon) { /* N/A */ }

	@Override
	public void onCircleVisited(CircleMapObject circle) {  /* N/A */ }

	@Override
	public boolean onCollectionVisitStart(MapObjectCollection collection) { 
		return presenter.locationPlacemark == null; 
	}

	@Override
	public void onCollectionVisitEnd(MapObjectCollection collection) {
	}
	
	LocationVisitor(MapPresenter2 presenter) { this.presenter = presenter; }
}
