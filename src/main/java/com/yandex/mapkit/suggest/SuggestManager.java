package com.yandex.mapkit.suggest;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

/**
 * submit delivers its outcome through the listener, not a return value.
 */
public interface SuggestManager {
    void submit(String text, BoundingBox boundingBox, Point position, SuggestManager$SuggestListener listener);

    void cancel();
}
