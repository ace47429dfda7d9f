/*
 * Displays one balloon at a given point on a non-touchable map in single-placemark mode, with the
 * locate and progress buttons visible. Each showAt replaces the previous balloon and animates the
 * camera to it at zoom 17.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.graphics.PointF;
import android.view.View;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.AppComponent;

public final class SinglePlacemarkPresenter extends MapPresenter2 {
    PlacemarkMapObject placemark;

    public SinglePlacemarkPresenter(SelectionListener listener, MapView mapView, View topView, AppComponent appComponent) {
        super(mapView, topView, appComponent.getLocation(), MapMode.MAP_SINGLE);
        applyMapSettings();

	locateButton.setVisibility(View.VISIBLE);
        setTouchable(false);
	progressButton.setVisible(true);
    }


    @Override
    protected void onMapTap() {
    }

    public void showAt(Point point) {
        ensureLocationPlacemark();
        placemark = map.getMapObjects().addPlacemark(point);
        placemark.setIcon(ImageProvider.fromResource(context, R.drawable.map_balloon), new PointF(0.5f, 0.913f));
        placemark.setVisible(true);

        moveToPoint(placemark.getGeometry(), 17.0f, true);
    }

    public void ensureLocationPlacemark() {
        if (placemark != null) {
            map.getMapObjects().remove(placemark);
            placemark = null;
        }
    }
}
