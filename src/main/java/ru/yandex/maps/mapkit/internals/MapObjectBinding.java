/*
 * Base binding for one native map object that belongs to a parent collection. It keeps the native
 * pointer, optional Java user data, and tap and drag listener wrappers created through the tree's
 * root collection, so that native callbacks can be resolved back to Java objects. dispose releases
 * the listeners and zeroes the pointer; finalize only logs when that did not happen.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.mapkit.Disposable;
import ru.yandex.maps.mapkit.MapObject;
import ru.yandex.maps.mapkit.MapObjectCollection;
import ru.yandex.maps.mapkit.MapObjectDragListener;
import ru.yandex.maps.mapkit.MapObjectTapListener;
import ru.yandex.maps.mapkit.geometry.GeoBounds;

public class MapObjectBinding extends NativeObject implements Disposable, MapObject
{
    private ListenerWrapper tapListener;
    private ListenerWrapper dragListener;
    private Object userData;
    /**
     * Null only for the root collection, which overrides getRoot instead of following this field;
     * getParent returns null there.
     */
    private final MapObjectCollectionBinding parent;
    
    protected MapObjectBinding(long ptr, MapObjectCollectionBinding parent)
    {
        super(ptr);
        this.parent = parent;
    }
    
    public void dispose()
    {
        if (tapListener != null) {
            tapListener.release();
            tapListener = null;
        }

        if (dragListener != null) {
            dragListener.release();
            dragListener = null;
        }

        // Zeroing the pointer marks the object as disposed, so finalize stops logging for it.
        resetNative();
    }

    protected void finalize()
    {
        checkReleasedOnFinalize();
    }

    final long getMapObjectNativePtr()
    {
        return getNativePtr();
    }
    
    protected MapObjectCollectionRootBinding getRoot()
    {
        // Walks up the parent chain until it reaches the root, whose override returns itself.
        return parent.getRoot();
    }

    public final MapObjectCollection getParent()
    {
        return parent;
    }

    public final Object getUserData()
    {
        return userData;
    }

    public final void setUserData(Object userData)
    {
        this.userData = userData;
    }

    public final void setTapListener(MapObjectTapListener listener)
    {
        if (tapListener != null) {
            tapListener.release();
        }
        // The wrapper comes from the root's manager so the native callback can resolve its pointer
        // across every registered collection.
        tapListener = getRoot().createTapListener(listener);
        setTapListenerNative(tapListener.getNativePtr());
    }

    public final void setDragListener(MapObjectDragListener listener)
    {
        if (dragListener != null) {
            dragListener.release();
        }
        dragListener = getRoot().createDragListener(listener);
        setDragListenerNative(dragListener.getNativePtr());
    }

    public final native GeoBounds getBounds();
    public final native int getZIndex();
    public final native void setZIndex(int zIndex);
    public final native boolean getVisibility();
    public final native void setVisibility(boolean val);
    public final native boolean getDraggability();
    public final native void setDraggability(boolean val);

    private native void setTapListenerNative(long listener);
    private native void setDragListenerNative(long listener);
}
