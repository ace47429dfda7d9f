/*
 * Shows a single search balloon on the map in search mode and ties its visibility to the
 * presenter's attach and detach cycle. showAt replaces any earlier placemark, adding the new one
 * to the map's root objects rather than a layer collection. The zoom, locate and rotate handlers
 * keep the base behavior and log an analytics event after it.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.graphics.PointF;
import android.view.View;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;

public final class SearchPlacemarkPresenter extends MapPresenter2 {
    PlacemarkMapObject placemark;

    public SearchPlacemarkPresenter(MapView mapView, View topView, AppComponent appComponent) {
        super(mapView, topView, appComponent.getLocation(), MapMode.SEARCH);
    }

    public void showAt(Point point) {
        // Removes the previous placemark first, so at most one search placemark exists at a time.
        ensureLocationPlacemark();
        placemark = map.getMapObjects().addPlacemark(point);
        placemark.setIcon(ImageProvider.fromResource(context, R.drawable.search_balloon), new PointF(0.5f, 0.913f));
        placemark.setVisible(true);
    }

    public void ensureLocationPlacemark() {
        if (placemark != null) {
            map.getMapObjects().remove(placemark);
            placemark = null;
        }
    }

    @Override
    public void setResultsActive(boolean active) {
        if (placemark != null) {
            placemark.setVisible(active);
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Hides the balloon after the base detach; attach shows it again after the base attach.
        // Without a placemark, both calls do nothing.
        setResultsActive(false);
    }

    @Override
    public void attach() {
        super.attach();
        setResultsActive(true);
    }

    @Override
    protected void zoomOut() {
        super.zoomOut();
        Analytics.INSTANCE.logEvent("search.zoom-out");
    }

    @Override
    protected void zoomIn() {
        super.zoomIn();
        Analytics.INSTANCE.logEvent("search.zoom-in");
    }

    @Override
    protected void onLocateClick() {
        super.onLocateClick();
        Analytics.INSTANCE.logEvent("search.locate-me");
    }

    @Override
    protected void onRotateClick() {
        super.onRotateClick();
        Analytics.INSTANCE.logEvent("search.rotate-map-by-compass");
    }
}
