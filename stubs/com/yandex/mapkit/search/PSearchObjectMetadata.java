// Stand-in for the map SDK's user-added place metadata (the catalogue has none).
package com.yandex.mapkit.search;

public final class PSearchObjectMetadata {
}
