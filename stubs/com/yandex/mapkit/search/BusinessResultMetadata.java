// Stand-in for the map SDK's business response metadata (filters offered for the results).
package com.yandex.mapkit.search;

import java.util.List;

public final class BusinessResultMetadata {
    private final List<BusinessFilter> businessFilters;

    public BusinessResultMetadata(List<BusinessFilter> businessFilters) {
        this.businessFilters = businessFilters;
    }

    public List<BusinessFilter> getBusinessFilters() {
        return businessFilters;
    }
}
