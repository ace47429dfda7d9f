/*
 * A polyline map object that mirrors the polygon binding without a fill color. Outline and
 * geodesic properties are native getters and setters, and setGeometry serializes the
 * PolylineGeometry into a ByteBuffer with JniHelpers before the native call.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.PolylineMapObject;
import ru.yandex.maps.mapkit.geometry.PolylineGeometry;

public final class PolylineMapObjectBinding extends MapObjectBinding implements PolylineMapObject {
    public PolylineMapObjectBinding(long nativeRef, MapObjectCollectionBinding ownerRef) {
        super(nativeRef, ownerRef);
    }

    public native PolylineGeometry getGeometry();
    public native int getOutlineColor();
    public native int getOutlineWidth();
    public native boolean getIsGeodesic();

    public void setGeometry(PolylineGeometry polyline)
    {
        // The polyline is sent as one serialized buffer, the same path the polygon binding uses
        // for its geometry.
        setGeometryNative(JniHelpers.serialize(polyline));
    }

    private native void setGeometryNative(ByteBuffer buffer);

    public native void setOutlineColor(int color);
    public native void setOutlineWidth(int width);
    public native void setIsGeodesic(boolean value);
}
