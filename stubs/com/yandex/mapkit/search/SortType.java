// Stand-in for the map SDK's search result order.
package com.yandex.mapkit.search;

public enum SortType { RANK, DISTANCE }
