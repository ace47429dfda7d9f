// Stand-in for the map SDK's camera move callback.
package com.yandex.mapkit.map;

public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition position, CameraUpdateSource source, boolean finished);
}
