/*
 * Map input listener set by SearchListFragment: plain taps do nothing, while a long tap records
 * the point and current zoom on the map presenter and then opens the map view's context menu.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;

class MapInputListener implements InputListener {
    final SearchListFragment fragment;

    MapInputListener(SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapTap(Map map, Point point) {

    }

    @Override
    public void onMapLongTap(Map map, Point point) {
        // Both values are stored before showContextMenu, so they describe this long tap by the
        // time the menu opens.
        fragment.mapPresenter.pendingPoint = point;
        fragment.mapPresenter.pendingTilt = fragment.mapPresenter.getMap().getCameraPosition().getZoom();
        fragment.mapPresenter.getMapView().showContextMenu();
    }
}
