/*
 * A polygon map object whose outline, fill and geodesic properties map directly to native getters
 * and setters. Geometry is written by serializing the PolygonGeometry into a ByteBuffer through
 * JniHelpers and passing that buffer to native code.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.PolygonMapObject;
import ru.yandex.maps.mapkit.geometry.PolygonGeometry;

public final class PolygonMapObjectBinding extends MapObjectBinding implements PolygonMapObject {
    public PolygonMapObjectBinding(long nativeRef, MapObjectCollectionBinding ownerRef) {
        super(nativeRef, ownerRef);
    }

    public native PolygonGeometry getGeometry();
    public native int getOutlineColor();
    public native int getOutlineWidth();
    public native int getFillColor();
    public native boolean getIsGeodesic();

    public void setGeometry(PolygonGeometry polygon)
    {
        // The whole polygon crosses into native code as one serialized buffer, while getGeometry
        // reads it back through a native getter.
        setGeometryNative(JniHelpers.serialize(polygon));
    }

    private native void setGeometryNative(ByteBuffer buffer);
    public native void setOutlineColor(int color);
    public native void setOutlineWidth(int width);
    public native void setFillColor(int color);
    public native void setIsGeodesic(boolean value);
}
