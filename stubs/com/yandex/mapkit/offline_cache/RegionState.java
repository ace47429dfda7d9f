// Stand-in for the map SDK's offline region state.
package com.yandex.mapkit.offline_cache;

public enum RegionState {
}
