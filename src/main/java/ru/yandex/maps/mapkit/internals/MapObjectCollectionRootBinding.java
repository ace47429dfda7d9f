/*
 * Acts as the top of the map-object tree and as the registry of every live collection in it. It
 * owns the listener managers for tap, drag and visitor callbacks. Native callbacks deliver raw
 * object pointers; the resolver classes look each pointer up across all registered collections and
 * pass the matching Java binding to the user's listener or visitor. Collections register when
 * created and unregister on dispose, and the root registers itself in its constructor.
 */
package ru.yandex.maps.mapkit.internals;

import java.util.ArrayList;

import ru.yandex.maps.mapkit.MapObjectDragListener;
import ru.yandex.maps.mapkit.MapObjectTapListener;
import ru.yandex.maps.mapkit.MapObjectVisitor;

public final class MapObjectCollectionRootBinding extends MapObjectCollectionBinding
{
    public MapObjectCollectionRootBinding(long ptr)
    {
        super(ptr, null);
        // Field initializers, including allCollections, run after super returns and before this
        // body, so the list already exists here even though it is declared further down.
        registerCollection(this);
    }

    private final ListenerManager<MapObjectTapListener> tapListeners = new ListenerManager<MapObjectTapListener>()
    {
        protected long createNative(final MapObjectTapListener listener)
        {
            // The resolver, not the user's listener, is handed to native code so that incoming
            // pointers are turned into bindings before the listener sees them.
            return createMapObjectTapListenerNative(
                    new MapObjectTapListenerResolver(MapObjectCollectionRootBinding.this, listener));
        }
    };

    private final ListenerManager<MapObjectDragListener> dragListeners = new ListenerManager<MapObjectDragListener>()
    {
        protected long createNative(final MapObjectDragListener listener)
        {
            return createMapObjectDragListenerNative(
                    new MapObjectDragListenerResolver(MapObjectCollectionRootBinding.this, listener));
        }
    };

    private final ListenerManager<MapObjectVisitor> visitors = new ListenerManager<MapObjectVisitor>()
    {
        protected long createNative(final MapObjectVisitor visitor)
        {
            ru.yandex.maps.mapkit.internals.MapObjectCollectionRootBinding.MapObjectVisitorResolver resolver = new ru.yandex.maps.mapkit.internals.MapObjectCollectionRootBinding.MapObjectVisitorResolver(
                    MapObjectCollectionRootBinding.this, visitor);
            return createMapObjectVisitorNative(resolver);
        }
    };

    /**
     * Scans collections in registration order and returns the first hit. For example, a tap on a
     * placemark in a nested collection misses in the root's own children, then matches in the
     * nested collection's map. A pointer found in no collection throws RuntimeException.
     */
    final MapObjectBinding resolvePtrInAllCollections(long mapObjectPtr)
    {
        MapObjectBinding result;
        for (MapObjectCollectionBinding collection: allCollections) {
            result = collection.resolvePtr(mapObjectPtr);
            if (result != null) {
                return result;
            }
        }
        throw new RuntimeException("Unbinded object");
    }

    protected void registerCollection(MapObjectCollectionBinding collection)
    {
        allCollections.add(collection);
    }

    protected void unregisterCollection(MapObjectCollectionBinding collection)
    {
        allCollections.remove(collection);
    }

    protected MapObjectCollectionRootBinding getRoot()
    {
        return this;
    }

    protected ListenerWrapper createTapListener(MapObjectTapListener listener)
    {
        return tapListeners.wrap(listener);
    }

    protected ListenerWrapper createDragListener(MapObjectDragListener listener)
    {
        return dragListeners.wrap(listener);
    }

    protected ListenerWrapper createVisitor(MapObjectVisitor visitor)
    {
        return visitors.wrap(visitor);
    }

    private final ArrayList<MapObjectCollectionBinding> allCollections = new ArrayList<MapObjectCollectionBinding>();

    native static long createMapObjectTapListenerNative(MapObjectTapListenerBinding listener);
    native static long createMapObjectDragListenerNative(MapObjectDragListenerBinding listener);
    native static long createMapObjectVisitorNative(MapObjectVisitorBinding visitor);

    /**
     * Callback shapes handed to the native factories; every method takes a raw native map-object
     * pointer.
     */
    interface MapObjectTapListenerBinding
    {
        void onTap(long ptr);
    }

    interface MapObjectDragListenerBinding
    {
        void onDragStart(long ptr);
        void onDragEnd(long ptr);
        void onDrag(long ptr);
    }

    interface MapObjectVisitorBinding
    {
        void onPlacemarkVisited(long ptr);
        void onPolylineVisited(long ptr);
        void onPolygonVisited(long ptr);
        void onCircleVisited(long ptr);
    }

    final static class MapObjectTapListenerResolver implements MapObjectTapListenerBinding
    {
        final MapObjectCollectionRootBinding root;
        private final MapObjectTapListener listener;

        public MapObjectTapListenerResolver(MapObjectCollectionRootBinding root, MapObjectTapListener listener)
        {
            this.root = root;
            this.listener = listener;
        }

        public void onTap(long ptr)
        {
            // The user's listener receives the Java binding, never the raw pointer.
            listener.onTap(root.resolvePtrInAllCollections(ptr));
        }
    }

    final static class MapObjectDragListenerResolver implements MapObjectDragListenerBinding
    {
        final MapObjectCollectionRootBinding root;
        private final MapObjectDragListener listener;

        public MapObjectDragListenerResolver(MapObjectCollectionRootBinding root, MapObjectDragListener listener)
        {
            this.root = root;
            this.listener = listener;
        }

        public void onDragStart(long ptr)
        {
            listener.onDragStart(root.resolvePtrInAllCollections(ptr));
        }

        public void onDragEnd(long ptr)
        {
            listener.onDragEnd(root.resolvePtrInAllCollections(ptr));
        }

        public void onDrag(long ptr)
        {
            listener.onDrag(root.resolvePtrInAllCollections(ptr));
        }
    }

    final static class MapObjectVisitorResolver implements MapObjectVisitorBinding
    {
        final MapObjectCollectionRootBinding root;
        private final MapObjectVisitor visitor;

        public MapObjectVisitorResolver(MapObjectCollectionRootBinding root, MapObjectVisitor visitor)
        {
            this.root = root;
            this.visitor = visitor;
        }

        public void onPlacemarkVisited(long ptr)
        {
            // The cast assumes the resolved binding is a placemark; any other binding type throws
            // ClassCastException.
            visitor.onPlacemarkVisited((PlacemarkMapObjectBinding) root.resolvePtrInAllCollections(ptr));
        }

        public void onPolylineVisited(long ptr)
        {
            visitor.onPolylineVisited((PolylineMapObjectBinding) root.resolvePtrInAllCollections(ptr));
        }

        public void onPolygonVisited(long ptr)
        {
            visitor.onPolygonVisited((PolygonMapObjectBinding) root.resolvePtrInAllCollections(ptr));
        }

        public void onCircleVisited(long ptr)
        {
            visitor.onCircleVisited((CircleMapObjectBinding) root.resolvePtrInAllCollections(ptr));
        }
    }
}
