/*
 * Mutable record for one synced place: its text fields, its address, the GeoObject resolved for
 * it, and its sync entries and matching local groups.
 */
package ru.yandex.yandexcity.sync;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.List;

public class SearchItem {
	public String title;
	public String description;
	public String name;
	public String address;
	public GeoObject geoObject;
	public boolean checked;
	
	public final List<SyncEntry> entries = new ArrayList();
	public final List<ru.yandex.yandexcity.place.PlaceInfo> places = new ArrayList();
}
