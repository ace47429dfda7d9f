/*
 * Declares the suggest API: submit sends text with a bounding box and a position, a
 * SuggestListener receives Element results or an Error, and cancel is also offered.
 */
package com.yandex.mapkit.suggest;

import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;

public interface SuggestManager {
    interface SuggestListener {
        void onSuggestResponse(java.util.List<Element> items);

        void onSuggestError(com.yandex.runtime.Error error);
    }

    void submit(String text, BoundingBox boundingBox, Point position, SuggestListener listener);

    void cancel();
}
