// Stand-in for the map SDK's web result metadata (the catalogue has none).
package com.yandex.mapkit.search;

public final class WebObjectMetadata {
}
