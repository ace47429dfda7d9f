package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;

/**
 * Map taps on SearchMapFragment are ignored: the host keeps no list of open dialogs to hide (its
 * dialogs are modal, so the map gets no tap while one is open).
 */
class MapTapListener2 implements InputListener {
    final SearchMapFragment arg;

    MapTapListener2(SearchMapFragment caller) {
        arg = caller;
    }

    @Override
    public void onMapTap(Map map, Point point) {
    }

    @Override
    public void onMapLongTap(Map map, Point point) {

    }
}
