/*
 * Java side of a camera controller whose work is done in native code reached through the pointer
 * passed to NativeObject. Public methods flatten Android Point/PointF and GeoPoint arguments into
 * primitive values and forward them to private native methods; CameraPosition and GeoBounds are
 * instead serialized with JniHelpers.serialize into a ByteBuffer. Methods with no object arguments
 * are declared native directly. A null point or position throws NullPointerException in Java
 * before any native call is made, because its fields are read first.
 */
package ru.yandex.maps.mapkit.internals;

import android.graphics.Point;
import android.graphics.PointF;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.CameraPosition;
import ru.yandex.maps.mapkit.CameraUpdater;
import ru.yandex.maps.mapkit.geometry.GeoBounds;
import ru.yandex.maps.mapkit.geometry.GeoPoint;

/**
 * Holds no Java state of its own beyond the native pointer kept by NativeObject, so every call
 * acts on the native camera object.
 */
public class CameraUpdaterBinding extends NativeObject implements CameraUpdater {
    public CameraUpdaterBinding(long nativePtr) {
        super(nativePtr);
    }

    public native void moveTo(float zoom, boolean animated);

    /**
     * The latitude and longitude are read out of the GeoPoint as doubles and passed separately, so
     * the native side never receives the GeoPoint object itself.
     */
    public void moveTo(GeoPoint point, boolean animated) {
        moveToNative(point.getLatitude(), point.getLongitude(), animated);
    }

    /**
     * Same as the two-argument move but also carries a target zoom, which is why it goes to the
     * separate moveToNative2 entry point.
     */
    public void moveTo(GeoPoint point, float zoom, boolean animated) {
        moveToNative2(point.getLatitude(), point.getLongitude(), zoom, animated);
    }

    /**
     * The screen point is passed as int pixel coordinates and the delta as float components, for
     * example (100, 200) moved by (5.5, -3.0) becomes 100, 200, 5.5f, -3.0f.
     */
    public void moveBy(Point fromPoint, PointF logicalDelta, boolean animated) {
        moveByNative(fromPoint.x, fromPoint.y, logicalDelta.x, logicalDelta.y, animated);
    }

    public native void switchTargeting(boolean enableTargeting, boolean animated);

    public void zoomBy(float zoomDelta, boolean animated) {
        zoomByNative(zoomDelta, animated);
    }

    /**
     * Anchored variant of zoomBy; the anchor's x and y are passed with the delta so the native
     * side can zoom about that screen point instead of using the no-anchor entry point.
     */
    public void zoomBy(Point anchor, float zoomDelta, boolean animated) {
        zoomByNative2(anchor.x, anchor.y, zoomDelta, animated);
    }

    /**
     * Like rotationBy, this splits the anchor into x and y and passes azimuthDelta as the native
     * logicalDelta argument; only the native method it calls differs.
     */
    public void rotationTo(Point anchor, float azimuthDelta, boolean animated) {
        rotationToNative(anchor.x, anchor.y, azimuthDelta, animated);
    }

    public void rotationBy(Point anchor, float azimuthDelta, boolean animated) {
        rotationByNative(anchor.x, anchor.y, azimuthDelta, animated);
    }

    /**
     * The whole CameraPosition is serialized into one ByteBuffer, so its layout must match what
     * the native animationToNative expects.
     */
    public void animationTo(CameraPosition cameraPosition, boolean animated) {
        animationToNative(JniHelpers.serialize(cameraPosition), animated);
    }

    public native void zoomIn(boolean animated);
    public native void zoomOut(boolean animated);

    /**
     * Takes no animated flag; the velocity's x and y components are forwarded unchanged with the
     * anchor.
     */
    public void kineticMove(Point anchor, PointF velocity) {
        kineticMoveNative(anchor.x, anchor.y, velocity.x, velocity.y);
    }

    public native void stopKineticMoveAndZoom();

    /**
     * Both corners are passed as four ints in the order topLeft.x, topLeft.y, bottomRight.x,
     * bottomRight.y to match the native parameter order.
     */
    public void setCenterBorders(Point topLeft, Point bottomRight) {
        setCenterBordersNative(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
    }

    /**
     * Bounds travel as a serialized ByteBuffer, like animationTo, rather than as separate corner
     * coordinates.
     */
    public void fitTo(GeoBounds geoBounds, boolean animated) {
        fitToNative(JniHelpers.serialize(geoBounds), animated);
    }

    private native void moveToNative(double latutude, double longitude, boolean animated);
    private native void moveToNative2(double latutude, double longitude, float zoom, boolean animated);
    private native void moveByNative(int fromX, int fromY, float deltaX, float deltaY, boolean animated);
    private native void zoomByNative(float logicalDelta, boolean animated);
    private native void zoomByNative2(int anchorX, int anchorY, float logicalDelta, boolean animated);
    private native void rotationToNative(int anchorX, int anchorY, float logicalDelta, boolean animated);
    private native void rotationByNative(int anchorX, int anchorY, float logicalDelta, boolean animated);
    private native void animationToNative(ByteBuffer data, boolean animated);
    private native void kineticMoveNative(int anchorX, int anchorY, float velocityX, float velocityY);
    private native void setCenterBordersNative(int mapTopLeftX, int mapTopLeftY, int mapBottomRightX, int mapBottomRightY);
    private native void fitToNative(ByteBuffer data, boolean animated);
}
