// Stand-in for the map SDK's map: keeps camera, map type, listeners and the object tree; draws nothing.
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import java.util.ArrayList;
import java.util.List;

public final class Map {
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private final MapView view;
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final List<InputListener> inputListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(55.75, 37.62), 10f, 0f, 0f);
    private MapType mapType = MapType.MAP;
    private boolean nightMode;

    public Map(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The animation is ignored: the camera jumps at once and the callback gets true before this
     * returns, whereas the SDK animates the move and calls back when it ends.
     */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        move(position, CameraUpdateSource.APPLICATION);
        if (callback != null) {
            callback.onMoveFinished(true);
        }
    }

    /** Sets the camera and tells each camera listener (the view calls it for gestures). */
    public void move(CameraPosition position, CameraUpdateSource source) {
        cameraPosition = position;
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, position, source, true);
        }
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(view.screenToWorld(new ScreenPoint(0, view.height())),
                view.screenToWorld(new ScreenPoint(view.width(), 0)));
    }

    /** The camera that shows the whole box: its center, at the largest zoom that fits. */
    public CameraPosition cameraPosition(BoundingBox box) {
        double[] sw = MapView.project(box.getSouthWest(), 0);
        double[] ne = MapView.project(box.getNorthEast(), 0);
        double w = Math.max(Math.abs(ne[0] - sw[0]), 1e-9);
        double h = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
        float zoom = (float) Math.max(0, Math.min(21, Math.log(Math.min(view.width() / w, view.height() / h)) / Math.log(2)));
        Point center = MapView.unproject((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
        return new CameraPosition(center, zoom, cameraPosition.getAzimuth(), cameraPosition.getTilt());
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    public void addCameraListener(CameraListener listener) {
        cameraListeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    public void addInputListener(InputListener listener) {
        inputListeners.add(listener);
    }

    public void removeInputListener(InputListener listener) {
        inputListeners.remove(listener);
    }

    /** A tap on the view goes to the topmost visible placemark under it, else to the input listeners. */
    public void tap(ScreenPoint screen, final float tolerance, boolean longTap) {
        final float x = screen.getX(), y = screen.getY();
        final List<PlacemarkMapObject> hits = new ArrayList<>();
        mapObjects.traverse(new MapObjectVisitor() {
            public void onPlacemarkVisited(PlacemarkMapObject placemark) {
                ScreenPoint p = view.worldToScreen(placemark.getGeometry());
                if (placemark.isVisible() && Math.hypot(p.getX() - x, p.getY() - y) <= tolerance) {
                    hits.add(0, placemark);
                }
            }

            public void onPolylineVisited(PolylineMapObject polyline) {
            }

            public void onPolygonVisited(PolygonMapObject polygon) {
            }

            public void onCircleVisited(CircleMapObject circle) {
            }

            public boolean onCollectionVisitStart(MapObjectCollection collection) {
                return collection.isVisible();
            }

            public void onCollectionVisitEnd(MapObjectCollection collection) {
            }
        });
        Point point = view.screenToWorld(screen);
        if (!longTap) {
            for (PlacemarkMapObject placemark : hits) {
                if (placemark.tap(point)) {
                    return;
                }
            }
        }
        for (InputListener listener : new ArrayList<>(inputListeners)) {
            if (longTap) {
                listener.onMapLongTap(this, point);
            } else {
                listener.onMapTap(this, point);
            }
        }
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setNightModeEnabled(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
