/*
 * Receives the items loaded by a sync, or the error that ended it.
 */
package ru.yandex.yandexcity.sync;

import com.yandex.runtime.Error;

import java.util.List;

public interface SyncResultListener {
	public void onLoaded(List items);
	public void onError(Error error);
}
