/*
 * A map placemark backed by a native object. The getters and setIcon are native methods.
 * setGeometry and setAnchor unpack their Java objects into primitive coordinates before crossing
 * into native code.
 */
package ru.yandex.maps.mapkit.internals;

import android.graphics.PointF;

import ru.yandex.maps.mapkit.ImageDescriptor;
import ru.yandex.maps.mapkit.PlacemarkMapObject;
import ru.yandex.maps.mapkit.geometry.GeoPoint;

public final class PlacemarkMapObjectBinding extends MapObjectBinding implements PlacemarkMapObject {
    public PlacemarkMapObjectBinding(long nativeRef, MapObjectCollectionBinding ownerRef) {
        super(nativeRef, ownerRef);
    }

    public native ImageDescriptor getIcon();

    public native void setIcon(ImageDescriptor icon);

    public native PointF getAnchor();

    public void setGeometry(GeoPoint position)
    {
        // The GeoPoint is split into latitude then longitude, matching the parameter order of
        // setGeometryNative. A null position throws NullPointerException here, before any native
        // call.
        setGeometryNative(position.getLatitude(), position.getLongitude());
    }

    public void setAnchor(PointF anchor)
    {
        // The PointF is passed as its x and y floats; a null anchor throws NullPointerException.
        setAnchorNative(anchor.x, anchor.y);
    }

    public native GeoPoint getGeometry();
    private native void setGeometryNative(double latitude, double longitude);
    private native void setAnchorNative(float x, float y);
}
