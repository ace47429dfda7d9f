// Stand-in for the map SDK's business advertisement (the catalogue has none).
package com.yandex.mapkit.search;

public final class Advertisement {
}
