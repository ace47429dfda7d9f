// Stand-in for the map SDK's typed metadata container (one item per class; absent = null).
package com.yandex.mapkit;

import java.util.HashMap;

public final class MetadataContainer {
    private final HashMap<Class<?>, Object> items = new HashMap<>();

    public void set(Object item) {
        items.put(item.getClass(), item);
    }

    public <T> T getItem(Class<T> cls) {
        return cls.cast(items.get(cls));
    }
}
