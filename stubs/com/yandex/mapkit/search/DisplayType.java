// Stand-in for the map SDK's suggested result display (one card or a list).
package com.yandex.mapkit.search;

public enum DisplayType { SINGLE, MULTIPLE }
