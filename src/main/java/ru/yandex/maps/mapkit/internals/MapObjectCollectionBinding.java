/*
 * Holds a native collection's children as Java bindings keyed by native pointer. Each add method
 * creates the native object, wraps it in a concrete binding whose parent is this collection, and
 * records it in children; nested collections are also registered with the root so that pointer
 * lookups from callbacks can reach their members. Removal runs the native call, drops the map
 * entry and disposes the binding. dispose disposes every child recursively, unregisters from the
 * root, then clears its own listeners and pointer.
 */
package ru.yandex.maps.mapkit.internals;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.yandex.maps.mapkit.CircleMapObject;
import ru.yandex.maps.mapkit.MapObject;
import ru.yandex.maps.mapkit.MapObjectCollection;
import ru.yandex.maps.mapkit.MapObjectVisitor;
import ru.yandex.maps.mapkit.PlacemarkMapObject;
import ru.yandex.maps.mapkit.PolygonMapObject;
import ru.yandex.maps.mapkit.PolylineMapObject;
import ru.yandex.maps.mapkit.geometry.CircleGeometry;
import ru.yandex.maps.mapkit.geometry.GeoPoint;
import ru.yandex.maps.mapkit.geometry.PolygonGeometry;
import ru.yandex.maps.mapkit.geometry.PolylineGeometry;

public class MapObjectCollectionBinding extends MapObjectBinding implements MapObjectCollection
{
    /**
     * Keys are boxed Long native pointers; values are the MapObjectBinding created for each of
     * them.
     */
    private final HashMap children = new HashMap();
    
    public MapObjectCollectionBinding(long ptr, MapObjectCollectionBinding parent)
    {
        super(ptr, parent);
    }

    private MapObjectBinding addChild(MapObjectBinding mapObjectBinding)
    {
        children.put(mapObjectBinding.getMapObjectNativePtr(), mapObjectBinding);
        return mapObjectBinding;
    }

    protected MapObjectBinding resolvePtr(long mapObjectPtr)
    {
        // Searches this collection only and returns null when the pointer is not a direct child;
        // the root performs the search across all collections.
        return (MapObjectBinding)children.get(mapObjectPtr);
    }

    public void dispose()
    {
        for (Map.Entry entry: (Set<Map.Entry>)children.entrySet()) {
            MapObjectBinding child = (MapObjectBinding)entry.getValue();
            child.dispose();
        }
        children.clear();

        // Unregistering keeps resolvePtrInAllCollections from matching objects of a disposed
        // collection.
        getRoot().unregisterCollection(this);
        super.dispose();
    }
    
    public List<MapObject> getChildren()
    {
        ArrayList<MapObject> result = new ArrayList<MapObject>();
        // The order comes from the native side; each pointer must already have a binding here,
        // otherwise a RuntimeException is thrown.
        for (long ptr : getChildrenNative()) {
            MapObjectBinding mapObject = (MapObjectBinding)children.get(ptr);
            if (mapObject != null) {
                result.add(mapObject);
            } else {
                throw new RuntimeException("Unbinded object");
            }
        }
        return Collections.<MapObject>unmodifiableList(result);
    }
    
    public void traverse(final MapObjectVisitor visitor)
    {
        ListenerWrapper binding = getRoot().createVisitor(visitor);
        traverseNative(binding.getNativePtr());
        // The visitor wrapper lives only for the duration of the native traversal call.
        binding.release();
    }
    
    public PlacemarkMapObject addPlacemark(GeoPoint position)
    {
        return (PlacemarkMapObject)addChild(new PlacemarkMapObjectBinding(
            addPlacemarkNative(position.getLatitude(), position.getLongitude()), this));
    }
    
    public PolylineMapObject addPolyline(PolylineGeometry geometry)
    {
        return (PolylineMapObject)addChild(new PolylineMapObjectBinding(
            addPolylineNative(JniHelpers.serialize(geometry)), this));
    }
    
    public PolygonMapObject addPolygon(PolygonGeometry geometry)
    {
        return (PolygonMapObject)addChild(new PolygonMapObjectBinding(
            addPolygonNative(JniHelpers.serialize(geometry)), this));
    }
    
    public CircleMapObject addCircle(CircleGeometry geometry)
    {
        return (CircleMapObject)addChild(new CircleMapObjectBinding(
            addCircleNative(JniHelpers.serialize(geometry)), this));
    }
    
    public MapObjectCollection addCollection()
    {
        MapObjectCollectionBinding binding = (MapObjectCollectionBinding)addChild(new MapObjectCollectionBinding(addCollectionNative(), this));
        // Registration lets callbacks on objects inside this nested collection resolve through the
        // root.
        getRoot().registerCollection(binding);
        return binding;
    }

    public void remove(MapObject mapObject)
    {
        // Accepts only objects created by these bindings; any other MapObject implementation
        // throws ClassCastException.
        MapObjectBinding binding = (MapObjectBinding)mapObject;
        removeNative(binding);
        children.remove(binding.getNativePtr());
        binding.dispose();
    }

    public void removeAll()
    {
        // Native objects are removed first, then every Java binding is disposed and the map
        // emptied.
        removeAllNative();
        for (Object binding: children.values())
            ((MapObjectBinding)binding).dispose();
        children.clear();
    }

    private native long addCircleNative(ByteBuffer geometry);
    private native long addPlacemarkNative(double latitude, double longitude);
    private native long addPolygonNative(ByteBuffer geometry);
    private native long addPolylineNative(ByteBuffer geometry);

    private native long addCollectionNative();
    private native void removeNative(MapObjectBinding mapObject);
    private native void removeAllNative();
    private native void traverseNative(long visitor);
    private native long[] getChildrenNative();
}
