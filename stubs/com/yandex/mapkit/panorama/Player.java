// Stand-in for the map SDK's panorama player (no panoramas here).
package com.yandex.mapkit.panorama;

public interface Player {
}
