/*
 * Extends the map presenter for search mode by running area searches over the visible box. A
 * search runs in onCameraMoved, after the debounce, when the user has moved the camera far enough
 * from the last searched box. It also runs when zoom, locate or another caller has marked one as
 * pending. The presenter logs analytics for the zoom, locate and rotate controls, adds the context
 * menu and forwards map taps to the click listener. A dragging mode shifts the camera and later
 * restores it.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.graphics.PointF;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CameraUpdateSource;
import com.yandex.mapkit.mapview.MapView;

import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeometryUtils;

public class SearchMapPresenter extends MapPresenter2 {
	
	/**
	 * Visible box at the last search; hasMovedEnough measures camera moves against it.
	 */
	private BoundingBox lastSearchBox = null;
	
	private boolean autoSearch = true;
	
	private boolean dragging = false; 

	public Point targetPoint; /* camera target before dragging started */	
	public Point centerPoint; /* point shown while dragging */	
	public Point pendingPoint; /* point for action click from context menu */	
	public float pendingTilt;	
	
	private boolean objectSelected = false;
	
	/**
	 * Forces a search at the next onCameraMoved whatever the source or distance moved; cleared
	 * once that search runs.
	 */
	private boolean searchPending = false;
	
	/** Factory for context menu views */
	private View.OnCreateContextMenuListener contextMenuListener2 = new ContextMenuBuilder(this);
	
	final AppComponent searchHost;
	
	/**
	 * Starts non-interactive: the touch area is not clickable, and the progress button and
	 * location panel are shown.
	 */
	public SearchMapPresenter(SelectionListener controller, MapView mapView, View root, AppComponent host) {
		super(mapView, root, host.getLocation(), MapMode.SEARCH);
		this.searchHost = host;
		setController(controller);
		setContextMenuListener(contextMenuListener2);
		applyMapSettings();
		setInteractive(false);
	}
	
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
		if (dragging) {
			// Right after a touch, the current target is saved and centerPoint is taken one third
			// of the map height below it on screen. For a 900 px tall map that is 300 px lower,
			// and moving the camera there lifts the saved target above the centre.
			if (touching) {
				touching = false;
				targetPoint = map.getCameraPosition().getTarget();
				final ScreenPoint screenPoint = mapView.worldToScreen(targetPoint);
				final int belowTarget = getMapView().getMeasuredHeight() / 3;
				final PointF touchPoint = new PointF(screenPoint.getX(), screenPoint.getY());
				touchPoint.offset(0f, belowTarget);
				this.centerPoint = mapView.screenToWorld(new ScreenPoint(touchPoint.x, touchPoint.y));
			}
			// Without a fresh touch the previous centerPoint is reused; if none was ever computed
			// the camera stays put.
			if (centerPoint != null)
				moveToPointKeepZoom(centerPoint, false);
		}
		else {
			// Ending a drag returns the camera to the target saved when the drag began.
			if (targetPoint != null)
				moveToPointKeepZoom(targetPoint, false);
		}
	}
	
	public boolean isDragging() {
		return dragging;		
	}
	
	@Override
	public Point boxToPoint(BoundingBox box) {
		return GeometryUtils.centerOfBox(box);
	}
	
	/**
	 * Returns the larger of the latitude and longitude size ratios, each taken large over small,
	 * so the result is at least 1. A 0.1 by 0.2 reference against a 0.05 by 0.2 box gives max(2,
	 * 1) = 2. A zero-sized side yields Float.MAX_VALUE, which hasMovedEnough counts as a change.
	 */
	public static float compareBoxScale(BoundingBox reference, BoundingBox pretender) {
		final double oldDiffLat = Math.abs(reference.getSouthWest().getLatitude() - reference.getNorthEast().getLatitude());
		final double newDiffLat = Math.abs(pretender.getSouthWest().getLatitude() - pretender.getNorthEast().getLatitude());
		final double oldDiffLon = Math.abs(reference.getSouthWest().getLongitude() - reference.getNorthEast().getLongitude());
		final double newDiffLon = Math.abs(pretender.getSouthWest().getLongitude() - pretender.getNorthEast().getLongitude());
		if (oldDiffLat != 0 && oldDiffLon != 0 && newDiffLat != 0 && newDiffLon != 0)
			return Math.max((float)((oldDiffLat < newDiffLat) ? (newDiffLat / oldDiffLat) : (oldDiffLat / newDiffLat)), 
							(float)((oldDiffLon < newDiffLon) ? (newDiffLon / oldDiffLon) : (oldDiffLon / newDiffLon)));
		else
			return Float.MAX_VALUE;
	}
	
	
	/**
	 * @return true when the camera target left the scaled last search box or the visible box scale differs from it by more than 1.8 times
	 */
	private boolean hasMovedEnough() {
		// Until search or setLastSearchBox provides a box, camera moves alone never trigger a
		// search.
		if (lastSearchBox != null) {
			final Point whereTo = map.getCameraPosition().getTarget();
			final BoundingBox whereFrom = getVisibleBox();
			return !GeometryUtils.boxContainsPoint(GeometryUtils.scaleBox(lastSearchBox, 0.8f), whereTo)
					|| compareBoxScale(lastSearchBox, whereFrom) > 1.8f;
		}
		else {
			return false;
		}
	}
	
	public void search() {
		// The box is stored before searching so the next hasMovedEnough compares against the area
		// actually searched.
		final BoundingBox visibleBox = getVisibleBox();
		setLastSearchBox(visibleBox);
		
		final String input = searchHost.getSearchService().getDefaultSearch().isVoiceInput() ? "voice" : "text";
				
		Analytics.INSTANCE.logEvent("search.search-places", new Pair("input", input),
						new Pair("source", "map"),
						new Pair("reason", "change-bounds"),
						new Pair("text", searchHost.getSearchService().getDefaultSearch().getText()));

		searchHost.getSearchService().getDefaultSearch().searchInArea(visibleBox);
	}
	
	@Override
	protected void onCameraMoving(CameraPosition cameraPosition, CameraUpdateSource source) {
		super.onCameraMoving(cameraPosition, source);
	}
	
	@Override
	protected void onCameraMoveStart(CameraPosition position, CameraUpdateSource source) {
		super.onCameraMoveStart(position, source);
	}
	@Override
	protected void onCameraMoved(CameraPosition position, CameraUpdateSource source) {
		super.onCameraMoved(position, source);
		
		/* search if we want to */
		if (searchPending || (isAttached() && source != CameraUpdateSource.APPLICATION && hasMovedEnough())) {
			search();
			searchPending = false;
		}
	}
	
	@Override
	protected void onMapTap() {
		if (clickListener != null)
			clickListener.onClick(mapView);
	}
	
	@Override
	public void onObjectSelected(GeoObject object) {
		if (isAttached()) {
			objectSelected  = true;
			super.onObjectSelected(object);
		}
	}
	
	public void setLastSearchBox(BoundingBox visibileBox) {
		lastSearchBox = visibileBox;
	}
	
	@Override
	protected void zoomOut() {
		// touching and searchPending make the resulting camera stop trigger a search. If the zoom
		// limit blocks the move, the flag stays set until the next camera stop.
		super.zoomOut();
		touching = true;
		searchPending = true;
		Analytics.INSTANCE.logEvent("search.zoom-out");
	}
	
	@Override
	protected void zoomIn() {
		super.zoomIn();
		touching = true;
		searchPending = true;
		Analytics.INSTANCE.logEvent("search.zoom-in");
	}
	
	@Override
	protected void onLocateClick() {
		super.onLocateClick();
		touching = true;
		searchPending = true;
		Analytics.INSTANCE.logEvent("search.locate-me");
	}
	
	@Override
	protected void onRotateClick() {
		// Rotation logs the event but marks no search pending, since it leaves the target and zoom
		// unchanged.
		super.onRotateClick();
		touching = true;
		Analytics.INSTANCE.logEvent("search.rotate-map-by-compass");
	}
	
	public void setSearchPending(boolean pending) {
		searchPending = pending;
	}

	/**
	 * Read by ContextMenuBuilder only when a menu opens, so being initialised after
	 * contextMenuListener2 causes no null listener.
	 */
	final MenuItem.OnMenuItemClickListener whatHereListener = new WhatHereMenuListener(this);

	final MenuItem.OnMenuItemClickListener extraItemListener = new OrganizationMenuListener(this);
}
