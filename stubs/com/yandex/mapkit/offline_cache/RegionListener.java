// Stand-in for the map SDK's offline region listener.
package com.yandex.mapkit.offline_cache;

public interface RegionListener {
}
