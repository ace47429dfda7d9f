/*
 * Java handle for a circle map object owned by a MapObjectCollectionBinding. Most getters and
 * setters are native and work on the native object directly. Only setGeometry does work in Java:
 * it serializes the CircleGeometry into a ByteBuffer before passing it down.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;

import ru.yandex.maps.mapkit.CircleMapObject;
import ru.yandex.maps.mapkit.geometry.CircleGeometry;

public final class CircleMapObjectBinding extends MapObjectBinding implements CircleMapObject {
    /**
     * The owning collection is passed up to MapObjectBinding along with the native pointer.
     */
    public CircleMapObjectBinding(long nativePtr, MapObjectCollectionBinding owner) {
        super(nativePtr, owner);
    }

    @Override
    public native CircleGeometry getGeometry();

    @Override
    public native void setFillColor(int color);

    @Override
    public native int getFillColor();

    /**
     * The geometry is converted through JniHelpers.serialize, so it must be a value that
     * serializer accepts; getGeometry, by contrast, is native and returns the object directly.
     */
    @Override
    public void setGeometry(CircleGeometry geometry) {
        setGeometryNative(JniHelpers.serialize(geometry));
    }

    @Override
    public native void setOutlineColor(int color);

    @Override
    public native int getOutlineColor();

    @Override
    public native void setOutlineWidth(int width);

    @Override
    public native int getOutlineWidth();

    @Override
    public native void setIsGeodesic(boolean isGeodesic);

    @Override
    public native boolean getIsGeodesic();

    private native void setGeometryNative(ByteBuffer geometry);
}
