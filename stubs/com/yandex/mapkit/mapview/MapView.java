// Stand-in for the map SDK's map view: a plain view that owns one Map, projects with Web Mercator
// around the camera and turns taps, long presses and drags into map input; it draws nothing.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.map.Map;

public class MapView extends FrameLayout {
    private final Map map = new Map(this);
    private final GestureDetector gestures;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                map.tap(new ScreenPoint(e.getX(), e.getY()), tolerance(), false);
                return true;
            }

            public void onLongPress(MotionEvent e) {
                map.tap(new ScreenPoint(e.getX(), e.getY()), tolerance(), true);
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                CameraPosition c = map.getCameraPosition();
                Point target = screenToWorld(new ScreenPoint(width() / 2f + dx, height() / 2f + dy));
                map.move(new CameraPosition(target, c.getZoom(), c.getAzimuth(), c.getTilt()), CameraUpdateSource.GESTURES);
                return true;
            }
        });
    }

    public Map getMap() {
        return map;
    }

    /**
     * Only taps, long presses and drags are recognised; unlike the SDK's map view, pinch zoom and
     * rotation gestures do nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    /**
     * Only the camera target and zoom are used. Azimuth and tilt are ignored, though the SDK's
     * projection takes them into account.
     */
    public ScreenPoint worldToScreen(Point point) {
        double z = map.getCameraPosition().getZoom();
        double[] p = project(point, z);
        double[] c = project(map.getCameraPosition().getTarget(), z);
        return new ScreenPoint((float) (width() / 2.0 + p[0] - c[0]), (float) (height() / 2.0 + p[1] - c[1]));
    }

    public Point screenToWorld(ScreenPoint screen) {
        double z = map.getCameraPosition().getZoom();
        double[] c = project(map.getCameraPosition().getTarget(), z);
        return unproject(c[0] + screen.getX() - width() / 2.0, c[1] + screen.getY() - height() / 2.0, z);
    }

    /** Width in pixels; the screen's until the view is laid out. */
    public int width() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int height() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private float tolerance() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    /** Web Mercator pixel coordinates of a point at a zoom (256-pixel tiles). */
    public static double[] project(Point point, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, point.getLatitude())));
        return new double[] {(point.getLongitude() + 180) / 360 * size,
                (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size};
    }

    public static Point unproject(double x, double y, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new Point(lat, x / size * 360 - 180);
    }
}
