// Stand-in for the map SDK's search response metadata.
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.BoundingBox;

public final class SearchMetadata {
    public static final class Sort {
        private final SortType type;

        public Sort(SortType type) {
            this.type = type;
        }

        public SortType getType() {
            return type;
        }
    }

    private final int found;
    private final BoundingBox boundingBox;
    private final Sort sort;
    private final DisplayType displayType;
    private final BusinessResultMetadata businessResultMetadata;
    private final ToponymResultMetadata toponymResultMetadata;

    public SearchMetadata(int found, BoundingBox boundingBox, Sort sort, DisplayType displayType,
            BusinessResultMetadata businessResultMetadata, ToponymResultMetadata toponymResultMetadata) {
        this.found = found;
        this.boundingBox = boundingBox;
        this.sort = sort;
        this.displayType = displayType;
        this.businessResultMetadata = businessResultMetadata;
        this.toponymResultMetadata = toponymResultMetadata;
    }

    public int getFound() {
        return found;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public Sort getSort() {
        return sort;
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    public BusinessResultMetadata getBusinessResultMetadata() {
        return businessResultMetadata;
    }

    public ToponymResultMetadata getToponymResultMetadata() {
        return toponymResultMetadata;
    }
}
