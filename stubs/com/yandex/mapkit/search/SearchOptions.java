// Stand-in for the map SDK's search request options.
package com.yandex.mapkit.search;

import com.yandex.mapkit.geometry.Point;

public final class SearchOptions {
    int searchTypes = SearchType.GEO.value | SearchType.BIZ.value;
    int snippets;
    int resultPageSize = 10;
    Point userPosition;

    public void setSearchTypes(int searchTypes) {
        this.searchTypes = searchTypes;
    }

    public void setSnippets(int snippets) {
        this.snippets = snippets;
    }

    public void setResultPageSize(int resultPageSize) {
        this.resultPageSize = resultPageSize;
    }

    public void setUserPosition(Point userPosition) {
        this.userPosition = userPosition;
    }
}
