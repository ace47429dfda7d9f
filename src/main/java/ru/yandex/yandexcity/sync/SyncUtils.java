/*
 * Reconciles remote sync items with local bookmark groups in both directions. mergeItems turns
 * local objects into SearchItems, drops remote items that are missing locally and adds local ones
 * that are missing remotely. It also rebuilds each item's entries and reports whether anything
 * changed. applySelection resolves entries to local groups, creating any that are missing, then
 * adds or removes each item's GeoObject in them. An entry matches a group when their titles are
 * equal ignoring case, or when the group is selected and the entry has allPlaces.
 */
package ru.yandex.yandexcity.sync;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;

public class SyncUtils {
	/**
	 * Merges remote and local items. Returns true if there were any changes.
	 */
	public static boolean mergeItems(List items, BookmarkManager presenter) {
		// 1) Find out locations in local database.
		ArrayList placeItems = new ArrayList();
		List places = presenter.getBookmarks();
		Iterator iterator = places.iterator();
		while (iterator.hasNext()) {
			PlaceInfo place = (PlaceInfo)iterator.next();
			ArrayList objects = place.getObjects();
			Iterator objectIterator = objects.iterator();
			while (objectIterator.hasNext()) {
				GeoObject geoObject = (GeoObject)objectIterator.next();
				// Objects are deduplicated with isSameObject, so an object bookmarked in two
				// groups becomes one SearchItem that lists both groups.
				SearchItem item = null;
				Iterator itemIterator = placeItems.iterator();
				while (itemIterator.hasNext()) {
					SearchItem item2 = (SearchItem)itemIterator.next();
					if (GeoObjectUtils.isSameObject(item2.geoObject, geoObject)) {
						item = item2;
						break;
					}
				}
				if (item == null) {
					item = new SearchItem();
					item.geoObject = geoObject;
					placeItems.add(item);
				}
				item.places.add(place);
			}
		}

		boolean changed = false;

		// 2) Delete cloud items which don't have corresponding local documents.
		for (int i = 0; i < items.size(); i++) {
			SearchItem remoteItem = (SearchItem) items.get(i);
			// Items without a geoObject are never deleted here.
			if (remoteItem.geoObject == null)
				continue;
			boolean isInLocalDb = false;
			iterator = placeItems.iterator();
			while (iterator.hasNext()) {
				SearchItem localItem = (SearchItem) iterator.next();
				if (GeoObjectUtils.isSameObject(localItem.geoObject, remoteItem.geoObject)) {
					isInLocalDb = true;
					break;
				}
			}
			if (!isInLocalDb) {
				// Stepping i back re-checks the element that shifted into slot i: with [A,B,C] and
				// A missing locally, A is removed, i becomes -1 and then 0, and B is checked next.
				items.remove(i);
				changed = true;
				i--;
			}
		}

		// 3) Add items to cloud if they aren't there.
		iterator = placeItems.iterator();
		while (iterator.hasNext()) {
			SearchItem localItem = (SearchItem) iterator.next();

			SearchItem remoteItem = null;
			Iterator remoteIterator = items.iterator();
			while (remoteIterator.hasNext()) {
				SearchItem remoteItem2 = (SearchItem) remoteIterator.next();
				if (GeoObjectUtils.isSameObject(remoteItem2.geoObject, localItem.geoObject)) {
					remoteItem = remoteItem2;
					break;
				}
			}

			if (remoteItem == null) {
				remoteItem = new SearchItem();
				remoteItem.name = localItem.geoObject.getName();
				remoteItem.description = localItem.geoObject.getDescriptionText();
				// A new remote item takes its name, description and address from the local
				// GeoObject.
				remoteItem.address = GeoObjectUtils.getUri2(localItem.geoObject);
				remoteItem.geoObject = localItem.geoObject;
				items.add(remoteItem);
				changed = true;
			}

			// This runs for every local item, new or existing, so existing remote items also get
			// their entries aligned with the local groups.
			if (mergeEntries(remoteItem.entries, localItem.places, items))
				changed = true;
		}

		return changed;
	}

	/**
	 * First removes each entry that matches no group in places, then appends an entry for each
	 * group that no entry matches. Where possible it reuses a matching entry object found in any
	 * item. Returns true if anything was removed or added.
	 */
	private static boolean mergeEntries(List entries, List places, List items) {
		boolean changed = false;

		for (int i = 0; i < entries.size(); i++) {
			SyncEntry item = (SyncEntry)entries.get(i);
			boolean found = false;
			Iterator iterator = places.iterator();
			while (iterator.hasNext()) {
				PlaceInfo place = (PlaceInfo)iterator.next();
				if (!(place.isSelected() && item.allPlaces) && !place.getTitle().equalsIgnoreCase(item.title))
					continue;
				found = true;
				break;
			}
			if (!found) {
				entries.remove(i);
				changed = true;
				i--;
			}
		}

		Iterator iterator = places.iterator();
		while (iterator.hasNext()) {
			PlaceInfo place = (PlaceInfo)iterator.next();
			boolean found = false;
			Iterator iterator2 = entries.iterator();
			while (iterator2.hasNext()) {
				SyncEntry item = (SyncEntry)iterator2.next();
				if (!(place.isSelected() && item.allPlaces) && !place.getTitle().equalsIgnoreCase(item.title))
					continue;
				found = true;
				break;
			}
			if (!found) {
				// A reused entry is the same object held in another item's list, so setting title
				// and allPlaces below changes that item's entry too.
				SyncEntry entry = findEntry(items, place);
				if (entry == null)
					entry = new SyncEntry();
				entry.title = place.getTitle();
				entry.allPlaces = place.isSelected();
				entries.add(entry);
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * Returns the first entry, across all items, that matches the group under the mergeEntries
	 * rule, or null.
	 */
	private static SyncEntry findEntry(List items, PlaceInfo place) {
		Iterator iterator = items.iterator();
		while (iterator.hasNext())  {
			SearchItem localItem = (SearchItem)iterator.next();
			Iterator iterator2 = localItem.entries.iterator();
			while (iterator2.hasNext()) {
				SyncEntry entry = (SyncEntry)iterator2.next();
				if (!(place.isSelected() && entry.allPlaces) && !place.getTitle().equalsIgnoreCase(entry.title))
					continue;
				return entry;
			}
		}
		return null;
	}

	/**
	 * Groups come from refreshPlaces, and items without a geoObject are skipped. The groups are
	 * then handed back through addBookmarks.
	 */
	public static void applySelection(List items, BookmarkManager presenter) {
		List places = refreshPlaces(items, presenter);
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			SearchItem item = (SearchItem)iterator.next();
			if (item.geoObject == null)
				continue;
			Iterator iterator2 = places.iterator();
			while (iterator2.hasNext())  {
				PlaceInfo place = (PlaceInfo)iterator2.next();
				boolean isInPlace = place.containsObject(item.geoObject);
				if (isInPlace) {
					// For example, an unchecked item whose places include group G adds its object
					// to G if it is absent, while a checked item removes it from G.
					if (item.checked || !item.places.contains(place))
						place.removeObject(item.geoObject);
				} else if (!item.checked && item.places.contains(place))
					place.addObject(item.geoObject);
			}
		}
		presenter.addBookmarks(places);
	}

	/**
	 * Rebuilds each item's places from its entries against the current bookmarks, taking the first
	 * matching group for each entry.
	 */
	private static List refreshPlaces(List items, BookmarkManager presenter) {
		List ret = presenter.getBookmarks();
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			SearchItem item = (SearchItem)iterator.next();
			// Clearing first means a restart after insertGroup rebuilds every list from scratch.
			item.places.clear();
			Iterator iterator2 = item.entries.iterator();
			while (iterator2.hasNext()) {
				SyncEntry entry = (SyncEntry)iterator2.next();
				boolean found = false;
				Iterator iterator3 = ret.iterator();
				while (iterator3.hasNext()) {
					PlaceInfo place = (PlaceInfo)iterator3.next();
					if (!(place.isSelected() && entry.allPlaces) && !place.getTitle().equalsIgnoreCase(entry.title))
						continue;
					item.places.add(place);
					found = true;
					break;
				}
				if (!found) {
					// Create the missing local category and start over with the updated list.
					PlaceInfo info = new PlaceInfo();
					info.setTitle(entry.title);
					info.setSelected(entry.allPlaces);
					presenter.insertGroup(info);
					return refreshPlaces(items, presenter);
				}
			}
		}
		return ret;
	}
}
