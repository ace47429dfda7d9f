/*
 * Drives a MapKit map view and its overlay controls for one mode. It keeps the location placemark,
 * a PlacemarkManager for result placemarks, and the zoom, compass, locate and progress buttons.
 * attach and detach add or remove the input, camera, context-menu, touch and location listeners.
 * The MapView's tag records which mode attached last, so attach restores this presenter's saved
 * camera only after another mode has used the view. CameraChangeListener reports each change
 * through onCameraMoveStart and onCameraMoving, and a CameraUpdateTask debounced by 150 ms reports
 * onCameraMoved; subclasses override these hooks. A locate tap requests a location with a 30 s
 * error timeout, which onLocationUpdated cancels.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.location.Location;
import com.yandex.mapkit.map.CameraListener;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapType;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.LocationCallback;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.geo.ViewAnimator;

/**
 * Presenter for one map screen; as a LocationCallback it receives location updates between attach
 * and detach.
 */
public class MapPresenter2 implements LocationCallback {
	
	protected final MapView 					mapView;
	protected final Map 						map;
	private volatile InputListener 				inputListener;
	/**
	 * Selection listener handed to the PlacemarkManager on attach and cleared from it on detach.
	 */
	private SelectionListener 					controller;
	private View.OnCreateContextMenuListener 	contextMenuListener;
	/**
	 * True between attach and detach; setResults, resumeResults and onObjectSelected do nothing
	 * while it is false.
	 */
	private boolean 							attached = false;
	/**
	 * Scaled touch slop in pixels; MapTouchListener drops a tap once the finger moves further than
	 * this.
	 */
	final float 								touchSlop;
	private PlacemarkManager					resultsController;
	/**
	 * Written to the MapView tag on attach, so a later attach by the same mode leaves the current
	 * camera alone.
	 */
	private MapMode 							mode;
	
	/** Displays button states (normal/progress/error) */
	protected final LoadingStateView 			progressButton;
	/**
	 * Its tag stores the last visibility passed to setLocationVisible.
	 */
	private final View 							locationView;
	protected final View 						compassView;
	protected final Drawable 					compassDrawable;
	protected final View 						locateButton;
	protected final View 						touchArea;
	/**
	 * Set through setClickListener; SearchMapPresenter calls it when the map is tapped.
	 */
	protected View.OnClickListener clickListener;
	private final SharedPreferences 			prefs;
	/**
	 * Found or created by ensureLocationPlacemark and moved on each location update.
	 */
	protected PlacemarkMapObject 				locationPlacemark;
	
	protected final Context 					context;
	
	protected final LocationPresenter 			locationPresenter;
	
	/**
	 * Set by onLocationUpdated. lastLocation stays null until the first update, and onLocateClick
	 * centres on it only when the last update had a fix.
	 */
	protected boolean 							hasFix = false;
	protected float 							lastAzimuth = 0f;
	protected Point 							lastLocation;
	
	/** Posted to handler after a tick passes to mark end of map updates */
	private CameraUpdateTask 					cameraTask = new CameraUpdateTask(this); 

	/** Set true when user interacted with map itself (map tapped, dragged, etc) */
	public boolean								touching = false;
	
	/** Set true when moving the camera */
	public boolean 								cameraUpdating = false;

	/** listens for timeout while polling for location */
	Runnable 									timeoutTask = null;
	
	/** last camera position */
	private CameraPosition cameraPosition;
	
	/**
	 * locationPresenter and context are assigned before ensureLocationPlacemark reads the last
	 * known location. The starting camera is saved at the end so the first attach can move back to
	 * it.
	 */
	public MapPresenter2(MapView mapView, View root, LocationPresenter location, MapMode mode) {
		this.mapView = mapView;
		this.map = this.mapView.getMap();
		context = this.mapView.getContext().getApplicationContext();
		
		final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        
		this.locationPresenter = location;
		this.mode = mode;
		
		ensureLocationPlacemark();
		resultsController = new PlacemarkManager(context, map, mode);
		
		progressButton = new LoadingStateView(root.findViewById(R.id.progress_container), R.id.progress_container, 2130968597);
		progressButton.setOnClickListener(new LocateClickListener(this));
		locationView = root.findViewById(R.id.satellites_layout);
		root.findViewById(R.id.zoom_plus).setOnClickListener(new ZoomInClickListener(this));
		root.findViewById(R.id.zoom_minus).setOnClickListener(new ZoomOutClickListener(this));
		compassView = root.findViewById(R.id.compass);
		compassView.setOnClickListener(new RotateClickListener(this));
		compassView.setVisibility(View.GONE);
		compassDrawable = ((ImageView)compassView.findViewById(R.id.compass_image)).getDrawable();
		locateButton = root.findViewById(R.id.locate_container);
		touchArea = this.mapView.findViewById(R.id.touch_area);
		// Same preferences file that applyMapType reads, so the listener registered by
		// startPrefsListening sees map type changes.
		prefs = context.getApplicationContext().getSharedPreferences("Yandex.Places.Preferences", Context.MODE_PRIVATE);
		applyMapSettings();
		
		cameraPosition = map.getCameraPosition();
	}
	
	/**
	 * Reuses a placemark already on the map, matched by LocationVisitor, so a second presenter on
	 * the same map adds no extra location dot. Otherwise it creates one at the last known
	 * location, with the 0.5, 0.5 anchor centring the icon on the point.
	 */
	private void ensureLocationPlacemark() {
		map.getMapObjects().traverse(new LocationVisitor(this));
		if (locationPlacemark == null) {
			locationPlacemark = map.getMapObjects().addPlacemark(locationPresenter.getLastLocation().getPosition());
			locationPlacemark.setIcon(ImageProvider.fromResource(context, R.drawable.lib_mylocation_normal), new PointF(0.5f, 0.5f));
			// LocationVisitor identifies the placemark by this z-index, so the two must stay in
			// step.
			locationPlacemark.setZIndex((float) MapMode.LOCATION.ordinal()); /* location icon always on top */
			locationPlacemark.setUserData(MapMode.LOCATION);
			locationPlacemark.setVisible(true);
		}
	}
	
	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setButtonListener(View.OnClickListener listener) {
		locateButton.setOnClickListener(listener);
	}
	
	/**
	 * Animates only when the requested visibility differs from the stored tag, or on the first
	 * call when no tag exists. For example, a first setLocationVisible(false) fades the view out
	 * and stores false, and a second false call does nothing.
	 */
	public void setLocationVisible(boolean visible) {
		if (visible != ((locationView.getTag() != null) ? ((Boolean)locationView.getTag()) : false) || (locationView.getTag() == null)) {
			locationView.setTag(visible);
			if (visible)
	    		ViewAnimator.fadeIn(locationView);
	    	else
	    		ViewAnimator.fadeOut(locationView);
		}
	}
	
	/**
	 * Shows or hides the progress/locate button only; the other controls are untouched.
	 */
	public void setControlsEnabled(boolean enabled) {
		this.progressButton.setVisible(enabled);
	}

	public void setController(SelectionListener controller) {
		this.controller = controller;
	}

	public void setInputListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}
	
	public void setContextMenuListener(View.OnCreateContextMenuListener listener) {
		this.contextMenuListener = listener;
	}
	
	/**
	 * Reverses attach: results are hidden, the selection listener is cleared, and the input,
	 * camera, context-menu, touch and location listeners are removed, so this presenter stops
	 * reacting to the map.
	 */
	public void detach() {
		attached = false;
		resultsController.hideAll();
		resultsController.setSelectionListener(null);
		if (inputListener != null)
			mapView.getMap().removeInputListener(inputListener);
		mapView.getMap().removeCameraListener(cameraListener);
		mapView.setOnCreateContextMenuListener((View.OnCreateContextMenuListener) null);
		touchArea.setOnTouchListener(null);
		locationPresenter.removeListener(this);
	}
	
	/**
	 * Shows the results and hooks up the listeners set through the setters; setController,
	 * setInputListener and setContextMenuListener should run before this call.
	 */
	public void attach() {
    	attached = true;
    	
    	resultsController.showAll();
    	resultsController.setSelectionListener(controller);
    	if (inputListener != null)
    		mapView.getMap().addInputListener(inputListener);
    	mapView.setOnCreateContextMenuListener(contextMenuListener);
    	mapView.getMap().addCameraListener(cameraListener);
    	touchArea.setOnTouchListener(touchListener);
    	locationPresenter.addListener(this);
    	
    	// The tag is null or names another mode, so the camera jumps, with zero duration, back to
    	// the position this presenter last saved in onCameraMoving or onCameraMoved.
    	if (!mode.equals(mapView.getTag())) {
    		mapView.setTag(mode);
    		mapView.getMap().move(cameraPosition, new Animation(Animation.Type.SMOOTH, 0), null);
    	}
	}
	
	public boolean isAttached() {
		return attached;
	}
	
	protected Point boxToPoint(BoundingBox box) {
		return GeometryUtils.centerOfBox(box);
	}
	
	/**
	 * Steps up one level only while zoom is below 17, so 16.5 becomes 17.5 but 17.0 stays. Target,
	 * azimuth and tilt are kept and the move is instant.
	 */
	protected void zoomIn() {
		final CameraPosition position = mapView.getMap().getCameraPosition();  
		if (17.0f > position.getZoom()) {
			moveCamera(position.getTarget(), position.getZoom() + 1f, position.getAzimuth(), position.getTilt(), false);
		}
	}
	
	/**
	 * Steps down one level only while zoom is above 1, so 1.5 becomes 0.5 but 1.0 stays.
	 */
	protected void zoomOut() {
		final CameraPosition position = mapView.getMap().getCameraPosition();
		if (1.0f < position.getZoom()) {
			moveCamera(position.getTarget(), position.getZoom() - 1f, position.getAzimuth(), position.getTilt(), false);
		}
	}
	
	/**
	 * Builds the box from the visible region's bottom-left and top-right corners, used as
	 * south-west and north-east.
	 */
	public final BoundingBox getVisibleBox() {
		map.getVisibleRegion();
		return new BoundingBox(map.getVisibleRegion().getBottomLeft(), map.getVisibleRegion().getTopRight());
	}
	
	/**
	 * One shared task is reused: its position and source are overwritten, and any pending post is
	 * removed before reposting. It therefore runs once, 150 ms after the last change. Changes at
	 * 0, 100 and 200 ms give one run at about 350 ms carrying the 200 ms position.
	 */
	final void scheduleCameraUpdate(CameraPosition newPosition, CameraUpdateSource newSource) {
		cameraTask.setPosition(newPosition);
		cameraTask.setSource(newSource);
		mapView.removeCallbacks(cameraTask);
		mapView.postDelayed(cameraTask, 150);
	}
	
	/**
	 * Rotates in place to the given azimuth, keeping target, zoom and tilt, without animation.
	 */
	protected final void setAzimuth(float azimuth) {
		final CameraPosition position = mapView.getMap().getCameraPosition();
		moveCamera(position.getTarget(), position.getZoom(), azimuth, position.getTilt(), false);
	}

	/**
	 * Keeps the current azimuth and tilt and replaces only target and zoom.
	 */
	public final void moveToPoint(Point location, float zoom, boolean animate) {
		final CameraPosition position = mapView.getMap().getCameraPosition();
		moveCamera(location, zoom, position.getAzimuth(), position.getTilt(), animate);
	}
	
	private final void moveCamera(Point location, float zoom, float azimuth, float tilt, boolean animate) {
		animateCamera(new CameraPosition(location, zoom, azimuth, tilt), animate);
	}
	
	/**
	 * Modify map camera using custom position
	 * 
	 * @param position position to move the map to
	 * @param animate if true the move runs smoothly, otherwise it takes zero time
	 */
	private final void animateCamera(CameraPosition position, boolean animate) {
		// Duration is 0.4 s when animate is true and 0 s otherwise.
		map.move(position, new Animation(Animation.Type.SMOOTH, animate ? 0.4f : 0f), null);
	}	

	/**
	 * When enabled, the camera fits the whole box through map.cameraPosition. Otherwise it only
	 * recentres on the box centre at the current zoom.
	 */
	public final void showBoxWithFallback(BoundingBox box, boolean enabled, boolean animate) {
		if (enabled)
			animateCamera(map.cameraPosition(box), animate);
		else
			moveToPointKeepZoom(GeometryUtils.centerOfBox(box), animate);
	}
	
	public final void showBox(BoundingBox box, boolean animate) {
		showBoxWithFallback(box, true, animate);
	}
	
	public final void moveToPointKeepZoom(Point location, boolean animate) {
		final CameraPosition position = mapView.getMap().getCameraPosition();
		moveCamera(location, position.getZoom(), position.getAzimuth(), position.getTilt(), animate);
	}
	
	/**
	 * Instant move at the current zoom, azimuth and tilt.
	 */
	public final void centerOn(Point location) {
		moveToPoint(location, map.getCameraPosition().getZoom(), false);
	}
	
	/**
	 * Translates the box so its centre lands on location while its size stays the same, then
	 * animates the camera to fit it. For a box spanning latitudes 10 to 20 and a location at 18,
	 * the centre 15 gives a delta of 3 and a new span of 13 to 23.
	 */
	public final BoundingBox shiftBoxAroundPoint(Point location, BoundingBox box) {
		final double deltaLat = location.getLatitude() - (box.getNorthEast().getLatitude() + box.getSouthWest().getLatitude()) / 2.0;
		final double deltaLon = location.getLongitude() - (box.getNorthEast().getLongitude() + box.getSouthWest().getLongitude()) / 2.0;
		final BoundingBox moved = new BoundingBox(
				new Point(deltaLat + box.getSouthWest().getLatitude(), deltaLon + box.getSouthWest().getLongitude()),
				new Point(deltaLat + box.getNorthEast().getLatitude(), deltaLon + box.getNorthEast().getLongitude()));
		showBox(moved, true);
		return moved;
	}
	
	public final void showBoxAnimated(BoundingBox box) {
		showBox(box, true);
	}

	/**
	 * Animates over a fixed 0.4 s, keeping zoom, azimuth and tilt.
	 */
	public final void moveToPointZoomAnimated(Point location) {
		final CameraPosition position = mapView.getMap().getCameraPosition();
		final CameraPosition newPosition = new CameraPosition(location, position.getZoom(), position.getAzimuth(), position.getTilt());
		mapView.getMap().move(newPosition, new Animation(Animation.Type.SMOOTH, 0.4f), null);
	}
	
	/**
	 * Only the attached presenter refreshes its placemarks.
	 */
	public void resumeResults() {
		if (attached)
			resultsController.refresh();
	}
	
	/**
	 * Unlike setResults, this acts even while detached.
	 */
	public void setResultsActive(boolean active) {
		if (active)
			resultsController.showAll();
		else
			resultsController.hideAll();
	}
	
	/**
	 * Results that arrive while detached are dropped, not queued.
	 */
	public void setResults(Collection newResults) {
		if (attached)
			resultsController.addPlacemarks(newResults);
	}

	/** perform action on selected object */
	public void onObjectSelected(GeoObject object) {
		// The camera recentres only when a selection exists and its point lies outside the visible
		// box scaled by 0.6 through GeometryUtils.scaleBox. Selections inside that scaled box
		// leave the camera still.
		if (attached) {
			resultsController.select(object);
			if (resultsController.hasSelection() && !GeometryUtils.boxContainsPoint(GeometryUtils.scaleBox(getVisibleBox(), 0.6f), resultsController.selectedPoint())) {
				moveToPointZoomAnimated(resultsController.selectedPoint());
			}
		}
	}
	
	/** toggles map touch interception together with the overlay controls */
	protected void setInteractive(boolean isInteractive) {
		// Interactive mode makes the touch area clickable and hides the progress button and
		// location panel; non-interactive mode reverses all three.
		touchArea.setClickable(isInteractive);
		progressButton.setVisible(!isInteractive);
		locationView.setVisibility(isInteractive ? View.GONE : View.VISIBLE);
	}
	
	/** toggles map touch interception only, leaving the other controls as they are */
	public void setTouchable(boolean touchable) {
		touchArea.setClickable(touchable);
	}
	
	/** apply map type and other map settings from preferences */
	protected void applyMapSettings() {
    	// Also run by PrefsListener on every preference change, whatever key changed.
    	applyMapType(mapView);
    }

    /** read map type from preferences and assign to map */
	public static void applyMapType(MapView view) {
    	// Reads the map type stored as an enum ordinal under "MapType". A stored ordinal outside
    	// MapType.values(), whether negative or too large, throws and leaves MAP in place. Night
    	// mode is switched off on every call.
    	final Map map = view.getMap(); 
    	final SharedPreferences prefs = view.getContext().getApplicationContext().getApplicationContext().getSharedPreferences("Yandex.Places.Preferences", Context.MODE_PRIVATE);
    	MapType type = MapType.MAP;
    	try {
    		type = MapType.values()[prefs.getInt("MapType", MapType.MAP.ordinal())];
    	}
    	catch (ArrayIndexOutOfBoundsException e) {
    		/* unsupported stored map type, keep the default */    		
    	}
    	map.setMapType(type);
    	map.setNightModeEnabled(false);
    }

	/** only should be called by Clickable root view to forward events */
	protected void onMapTap() {
		// NOP
	}
	
	protected void onLocateClick() {
		// With a fix the map centres at once, yet a fresh location is still requested. The
		// progress state stays until onLocationUpdated arrives or, after 30 s,
		// ErrorTimeoutRunnable shows the error state.
		if (hasFix)
			centerOn(lastLocation);
		
		timeoutTask = new ErrorTimeoutRunnable(this);
		progressButton.setState(LoadingState.PROGRESS, false);
		progressButton.postDelayed(timeoutTask, 30000L);
		locationPresenter.requestLocation();
	}
	
	protected void onRotateClick() {
		// Returns the map to north-up, and the compass then hides when updateCompass sees the new
		// azimuth.
		setAzimuth(0);
	}
	
	/**
	 * Created in a field initializer, so it exists before the constructor body runs and before
	 * attach registers it.
	 */
	private CameraListener cameraListener = new CameraChangeListener(this);

	protected void onCameraMoveStart(CameraPosition position, CameraUpdateSource source) {
		/* do nothing, override at will */
	}
	
	/**
	 * Perform action after setting new map camera position (after events stopped)
	 * 
	 * @param position new position of map
	 * @param source type of update (app or user)
	 */
	protected void onCameraMoved(CameraPosition position, CameraUpdateSource source) {
		// Saves the map's own current position rather than the argument, so attach restores
		// exactly where the camera stopped.
		cameraPosition = map.getCameraPosition();
		updateCompass();
	}
	
	protected void onCameraMoving(CameraPosition position, CameraUpdateSource source) {
		cameraPosition = map.getCameraPosition();
		updateCompass();
	}
	
	public void updateCompass() {
		// Within 0.5 degrees of north the compass is hidden and lastAzimuth is reset to 0.
		// Otherwise the drawable level maps 0 to 360 degrees onto 0 to 10000, so 90 degrees gives
		// level 2500.
		final float azimuth = map.getCameraPosition().getAzimuth();
		if (!(azimuth < 0.5f || azimuth > 359.5f)) {
			compassView.setVisibility(View.VISIBLE);
			compassDrawable.setLevel((int)(10000f * azimuth / 360f));
			lastAzimuth = azimuth;
		}
		else {
			compassView.setVisibility(View.GONE);
			lastAzimuth = 0f;
		}
	}
	
    @Override
	public void onLocationUpdated(Location location, boolean hasFix) {
    	// Every update moves the location dot. Only while a locate request is pending does the map
    	// also recentre and the error timeout get cancelled. The button returns to the normal
    	// state on each update.
    	lastLocation = location.getPosition();
    	this.hasFix = hasFix;
    	locationPlacemark.setGeometry(lastLocation);
		/* update dot and animate if we're waiting for a location fix */
		if (timeoutTask != null) {
			centerOn(lastLocation);
			progressButton.removeCallbacks(timeoutTask); /* remove pending error timeout */
			timeoutTask = null;
		}
		progressButton.setState(LoadingState.NORMAL, true);
    }
    
    /**
     * Updates map settings if changed any of preferencies
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsListener(this);

	public void startPrefsListening() {
        // Pair with stopPrefsListening; the listener is kept in a field so it stays referenced
        // while registered.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }
    
    public void stopPrefsListening() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

	public Map getMap() {
		return map;
	}

	public MapView getMapView() {
		return mapView;
	}

	/**
	 * Installed on the touch area by attach and removed by detach.
	 */
	private View.OnTouchListener touchListener = new MapTouchListener(this);
}
