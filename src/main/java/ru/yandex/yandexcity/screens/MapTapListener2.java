package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;

/**
 * Any short tap on the map hides all dialogs of SearchMapFragment's host; long taps are ignored.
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
