/*
 * Group membership of a synced item, matched by title or selection flag.
 */
package ru.yandex.yandexcity.sync;

public class SyncEntry {
	public String title;
	public boolean allPlaces;
	public String key;
}
