// Stand-in for the map SDK's location availability status.
package com.yandex.mapkit.location;

public enum LocationStatus { NOT_AVAILABLE, AVAILABLE }
