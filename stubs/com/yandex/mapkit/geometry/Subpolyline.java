// Stand-in for the map SDK's polyline part value (transit routes are not used).
package com.yandex.mapkit.geometry;

public final class Subpolyline {
}
