// Stand-in for the map SDK's feed header (nothing of it is read).
package com.yandex.mapkit.atom;

public final class AtomFeed {
}
