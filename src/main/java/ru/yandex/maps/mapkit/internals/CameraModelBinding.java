/*
 * Implements CameraModel over a native object whose handle is passed to NativeObject, and answers
 * every query through a native method. The two coordinate conversions unpack their arguments into
 * primitives before crossing into native code: a GeoPoint becomes latitude and longitude doubles,
 * and an android Point becomes its integer x and y.
 */
package ru.yandex.maps.mapkit.internals;

import android.graphics.Point;

import ru.yandex.maps.mapkit.CameraModel;
import ru.yandex.maps.mapkit.CameraModel$VisibleRegion;
import ru.yandex.maps.mapkit.CameraPosition;
import ru.yandex.maps.mapkit.geometry.GeoPoint;

public class CameraModelBinding extends NativeObject implements CameraModel {
    public CameraModelBinding(long nativeObject) {
        super(nativeObject);
    }

    @Override
    public Point worldToScreen(GeoPoint point) {
        return worldToScreenNative(point.getLatitude(), point.getLongitude());
    }

    @Override
    public GeoPoint screenToWorld(Point point) {
        return screenToWorldNative(point.x, point.y);
    }

    private native Point worldToScreenNative(double latitude, double longitude);
    private native GeoPoint screenToWorldNative(int x, int y);

    @Override
    public native float getMinZoomLevel();

    @Override
    public native float getMaxZoomLevel();

    @Override
    public native CameraPosition getPosition();

    @Override
    public native CameraModel$VisibleRegion getVisibleRegion();

}
