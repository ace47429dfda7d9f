// Stand-in for the map SDK's outdated offline region error.
package com.yandex.mapkit.offline_cache;

public interface RegionOutdatedError extends com.yandex.runtime.Error {
}
