/*
 * Wraps a native map handle as the public Map interface. The constructor fetches native pointers
 * for the object collection, camera updater and camera model once and keeps Java wrappers for
 * them, so the getters return the same instances on every call. Map type and night mode cross the
 * JNI boundary as enum ordinals. Input and map-view listeners are held as ListenerWrapper objects
 * from one ListenerManager per kind; each setter releases the old wrapper before installing a new
 * one, and dispose releases both wrappers and the whole object tree.
 */
package ru.yandex.maps.mapkit.internals;

import ru.yandex.maps.mapkit.CameraModel;
import ru.yandex.maps.mapkit.CameraUpdater;
import ru.yandex.maps.mapkit.Disposable;
import ru.yandex.maps.mapkit.InputListener;
import ru.yandex.maps.mapkit.Map;
import ru.yandex.maps.mapkit.MapObjectCollection;
import ru.yandex.maps.mapkit.MapType;
import ru.yandex.maps.mapkit.MapViewListener;
import ru.yandex.maps.mapkit.NightMode;

public class MapBinding extends NativeObject implements Disposable, Map
{
    /**
     * Root of the map-object tree; dispose cascades from here through every nested collection and
     * object.
     */
    private final MapObjectCollectionRootBinding objects;
    private final CameraUpdater cameraUpdater;
    private final CameraModel cameraModel;
    private ListenerWrapper inputListener;
    private ListenerWrapper mapViewListener;

    /**
     * Overrides createNative so this manager builds native input listeners through the static JNI
     * factory declared below.
     */
    private final ListenerManager<InputListener> inputListenerManager = new ListenerManager<InputListener>()
        {
            protected long createNative(final InputListener listener)
            {
                return createInputListener(listener);
            }
        };

    private final ListenerManager<MapViewListener> mapViewListenerManager = new ListenerManager<MapViewListener>()
        {
            protected long createNative(final MapViewListener listener)
            {
                return createMapViewListener(listener);
            }
        };
    
    public MapBinding(long ptr)
    {
        super(ptr);
        
        objects = new MapObjectCollectionRootBinding(getMapObjectsNative());
        cameraUpdater = new CameraUpdaterBinding(getCameraUpdaterNative());
        cameraModel = new CameraModelBinding(getCameraModelNative());
        // Starts with wrappers around null so that the setters and dispose can call release
        // without a null check.
        inputListener = inputListenerManager.wrap(null);
        mapViewListener = mapViewListenerManager.wrap(null);
    }

    public void dispose()
    {
        objects.dispose();
        inputListener.release();
        mapViewListener.release();
    }
    
    public CameraModel getCameraModel()
    {
        return cameraModel;
    }
    
    public CameraUpdater getCameraUpdater()
    {
        return cameraUpdater;
    }
    
    public void setMapType(MapType mapType)
    {
        setMapTypeNative(convertMapTypeToInt(mapType));
    }
    
    public MapType getMapType()
    {
        return convertIntToMapType(getMapTypeNative());
    }
    
    public void setNightMode(NightMode nightMode)
    {
        setNightModeNative(convertNightModeToInt(nightMode));
    }
    
    public NightMode getNightMode()
    {
        return convertIntToNightMode(getNightModeNative());
    }
    
    public void setInputListener(InputListener listener)
    {
        // The old wrapper is released first, then the native map is handed the new wrapper's
        // pointer in place of the old one.
        inputListener.release();
        inputListener = inputListenerManager.wrap(listener);
        setInputListenerNative(inputListener.getNativePtr());
    }
    
    public void setMapViewListener(MapViewListener listener)
    {
        mapViewListener.release();
        mapViewListener = mapViewListenerManager.wrap(listener);
        setMapViewListenerNative(mapViewListener.getNativePtr());
    }
    
    public MapObjectCollection getMapObjects()
    {
        return objects;
    }
    
    private static int convertMapTypeToInt(MapType mapType)
    {
        // Sends the enum ordinal, so the native int must follow the declaration order of MapType;
        // a null map type throws NullPointerException here.
        return mapType.ordinal();
    }
    
    private static MapType convertIntToMapType(int i)
    {
        // Inverse of the ordinal mapping: a native value of 1 returns the second MapType constant.
        // A value outside 0 to length minus 1 throws ArrayIndexOutOfBoundsException.
        return mapTypeValues[i];
    }
    
    private static int convertNightModeToInt(NightMode nightMode)
    {
        return nightMode.ordinal();
    }
    
    private static NightMode convertIntToNightMode(int i)
    {
        return nightModeValues[i];
    }
    
    native static long createInputListener(InputListener listener);
    native static long createMapViewListener(MapViewListener listener);
    
    native private long getCameraModelNative();
    native private long getCameraUpdaterNative();
    native private int getMapTypeNative();
    native private void setMapTypeNative(int mapType);
    native private int getNightModeNative();
    native private void setNightModeNative(int nightMode);
    native private long getMapObjectsNative();
    native private void setInputListenerNative(long inputListener);
    native private void setMapViewListenerNative(long mapViewListener); 

    /**
     * Cached once because values() allocates a fresh array on each call.
     */
    private static MapType[] mapTypeValues = MapType.values();
    private static NightMode[] nightModeValues = NightMode.values();
}
