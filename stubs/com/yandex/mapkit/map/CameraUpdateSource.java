// Stand-in for the map SDK's camera move origin.
package com.yandex.mapkit.map;

public enum CameraUpdateSource { GESTURES, APPLICATION }
