/*
 * Handles map input for SearchFragment. A plain tap does nothing. A long tap stores the tapped
 * point and the current camera zoom (in pendingTilt) on the map presenter, then opens the map
 * view's context menu.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;

class MapTapListener implements InputListener {
    final SearchFragment fragment;
    MapTapListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onMapTap(Map map, Point point) {

    }

    @Override
    public void onMapLongTap(Map map, Point point) {
        fragment.mapPresenter.pendingPoint = point;
        fragment.mapPresenter.pendingTilt = fragment.mapPresenter.getMap().getCameraPosition().getZoom();
        fragment.mapPresenter.getMapView().showContextMenu();
    }
}
