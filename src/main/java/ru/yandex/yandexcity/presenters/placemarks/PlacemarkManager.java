/*
 * Owns one map object collection per map mode and fills it with placemarks for geo objects. Each
 * placemark carries a GeoObjectPlacemark as user data and shares one tap listener. select records
 * the selected object and runs an update visitor that highlights the matching placemark. refresh
 * clears everything when nothing is selected, and otherwise removes only the unhighlighted
 * placemarks.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;

import java.util.Collection;
import java.util.Iterator;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.GeometryUtils;

public final class PlacemarkManager {
    MapObjectCollection collection;
    GeoObject selected = null;
    private final Map map;
    private final PlacemarkStyle defaultStyle;
    final PlacemarkStyle selectedStyle;
    final PlacemarkStyle pinStyle;

    private final MapObjectTapListener tapListener = new ObjectTapListener(this);
    /**
     * Static, so a listener set through any instance is the one that every instance's tap listener
     * calls.
     */
    static SelectionListener selectionListener;
    private final int imageSize;
    MapObjectVisitor visitor = new PlacemarkUpdateVisitor(this);

    public PlacemarkManager(Context context, Map map2, MapMode layer) {
	map = map2;

 	defaultStyle = new PlacemarkStyle(context, R.drawable.map_balloon_orig, 0.5f, 0.43f, 0);
        selectedStyle = new PlacemarkStyle(context, R.drawable.map_balloon_selected, 0.5f, 0.43f, 1);
	pinStyle = new PlacemarkStyle(context, R.drawable.map_balloon, 0.5f, 0.913f, 3);
	// The finder visitor stores an existing collection for this layer in collection, if there is
	// one.
	map2.getMapObjects().traverse(new CollectionFinderVisitor(this, layer));

	// reuse the layer's collection if it already exists on the map
	if (collection == null) {
	    collection = map2.getMapObjects().addCollection();
	    collection.setZIndex(layer.ordinal());
	}

	BitmapFactory.Options bitmapParams = new BitmapFactory.Options();
	// Decoding only the bounds reads the image size without allocating pixels. imageSize is the
	// larger side, for example 60 for a 48 by 60 image.
	bitmapParams.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.map_balloon_selected, bitmapParams);
	imageSize = Math.max(bitmapParams.outHeight, bitmapParams.outWidth);
    }

    public void addPlacemarks(Collection geoObjects) {
	Iterator objects = geoObjects.iterator();
	GeoObject geoObject;

	while (objects.hasNext()) {
	    geoObject = (GeoObject)objects.next();

	    GeoObjectPlacemark placemark = new GeoObjectPlacemark(this, geoObject);
	    // setPlacemark gives each new placemark the selected style. Its user data lets the tap and
	    // visitor code find the record again.
	    PlacemarkMapObject object = collection.addPlacemark(placemark.getPoint());
	    placemark.setPlacemark(object);
	    object.setUserData(placemark);
	    object.setTapListener(tapListener);
	}
    }

    public void refresh() {

	if (selected == null) {
	    collection.clear();
	}
	else if (collection != null) {
	    collection.traverse(new PlacemarkRemoveVisitor(this));
	}
    }

    public void select(GeoObject selection) {
	selected = selection;

	if (collection != null) {
	    collection.traverse(visitor);
	}
    }

    public void hideAll() {
	collection.setVisible(false);
    }

    public void showAll() {
	collection.setVisible(true);
    }

    public void setSelectionListener(SelectionListener tapListener) {
	selectionListener = tapListener;
    }
    
    public boolean hasSelection() {
	return selected != null;
    }

    public Point selectedPoint() {
	return GeometryUtils.locationOfGeoObject(selected);
    }
}
