// Stand-in for the map SDK's base layer kind.
package com.yandex.mapkit.map;

public enum MapType { MAP, SATELLITE, PUBLIC_MAP }
