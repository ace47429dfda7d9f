/*
 * Bundles an icon, its anchor as fractions of the image size, and a z-index, and applies them
 * together to a placemark while resetting its rotation to zero. An anchor of 0.5, 0.913 puts the
 * point near the bottom middle of the icon.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.content.Context;
import android.graphics.PointF;

import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.runtime.image.ImageProvider;

final class PlacemarkStyle {
    private final ImageProvider icon;
    private final PointF anchor;
    private final int zIndex;

    public PlacemarkStyle(Context context, int icon_id, float x, float y, int index) {
        this.anchor = new PointF(x, y);
        this.icon = ImageProvider.fromResource(context, icon_id);
        this.zIndex = index;
    }

    public void apply(PlacemarkMapObject placemarkMapObject) {
        placemarkMapObject.setIcon(this.icon, this.anchor);
        placemarkMapObject.setRotation(0.0f);
        placemarkMapObject.setZIndex(this.zIndex);
    }
}
