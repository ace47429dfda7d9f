// Stand-in for the map SDK's address-query response metadata.
package com.yandex.mapkit.search;

public final class ToponymResultMetadata {
}
