// Stand-in for the map SDK's offline cache listener.
package com.yandex.mapkit.offline_cache;

public interface OfflineCacheManagerListener {
}
