// Stand-in for the map SDK's downloadable offline region (none are offered here).
package com.yandex.mapkit.offline_cache;

public interface Region {
    String getName();

    float getProgress();
}
