// Stand-in for the map SDK's search result collection.
package com.yandex.mapkit;

import com.yandex.mapkit.geometry.BoundingBox;
import java.util.List;

public final class GeoObjectCollection {
    public static final class Item {
        private final GeoObject obj;

        public Item(GeoObject obj) {
            this.obj = obj;
        }

        public GeoObject getObj() {
            return obj;
        }
    }

    private final BoundingBox boundingBox;
    private final List<Item> children;
    private final MetadataContainer metadataContainer = new MetadataContainer();

    public GeoObjectCollection(BoundingBox boundingBox, List<Item> children) {
        this.boundingBox = boundingBox;
        this.children = children;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public List<Item> getChildren() {
        return children;
    }

    public MetadataContainer getMetadataContainer() {
        return metadataContainer;
    }
}
