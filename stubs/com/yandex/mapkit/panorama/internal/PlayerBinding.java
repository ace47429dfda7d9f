// Stand-in for the map SDK's native panorama player; it shows nothing.
package com.yandex.mapkit.panorama.internal;

import com.yandex.mapkit.panorama.Player;

public class PlayerBinding implements Player {
}
