// Stand-in for the map SDK's transit section weight value (transit routes are not used).
package com.yandex.mapkit.masstransit;

public final class Weight {
}
