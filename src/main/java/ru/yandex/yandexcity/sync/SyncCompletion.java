/*
 * Reports whether resolveGeoObjects resolved every item or failed.
 */
package ru.yandex.yandexcity.sync;

interface SyncCompletion {
	public void onSuccess();
	public void onFailure();
}
