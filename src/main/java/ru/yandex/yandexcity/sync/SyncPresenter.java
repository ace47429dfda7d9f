/*
 * Drives bookmark synchronization for the current account. startSync loads remote items through
 * BookmarkSync, and the callback classes resolve each item's GeoObject through a cache or a
 * search. They then apply the items to local groups and store them as pendingItems, and
 * syncPendingItems merges local changes back and pushes them. Those callbacks read and write
 * loading, retryScheduled, pendingItems and geoObjectCache.
 */
package ru.yandex.yandexcity.sync;

import android.app.Activity;
import android.os.Handler;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;

import java.util.Iterator;
import java.util.List;

import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.geocache.GeoObjectCache;
import ru.yandex.yandexcity.bookmarksync.BookmarkSync;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;

public class SyncPresenter {
	final Handler handler = new Handler();
	final Activity activity;
	final Runnable retryTask = new RetryTask(this);
    final BookmarkManager presenter;
    private final SearchService photoLoader;
    private BookmarkSync favorites;
    
    GeoObjectCache geoObjectCache;

    /**
     * Remote items from the last successful load; null before that and during each new load, so
     * syncPendingItems does nothing then.
     */
    List pendingItems;
    
    /**
     * loading blocks overlapping startSync calls; retryScheduled decides whether scheduleRetry
     * reposts the retry task.
     */
    boolean retryScheduled, loading;

    public SyncPresenter(Activity activity, BookmarkManager presenter, SearchService photoLoader)
    {
    	this.activity = activity;
        this.presenter = presenter;
		this.photoLoader = photoLoader;

        presenter.addListener(new SyncListener(this));
    }
    
    public void releaseFavorites() {
    	if (favorites != null) {
    		favorites.close();
    		favorites = null;
    	}
    	pendingItems = null;
    }
    
    public void startSync() {
		if (!AuthManager.isLoggedIn(activity) || loading)
			return;

		YandexAccount account = YandexAccountManager.from(activity).getCurrentAccount();
		if (account == null)
			return;
		String uid = account.getUid();
		if (uid == null)
			return;
		loading = true;
		if (favorites == null)
			favorites = new BookmarkSync(account);
		// Clearing this stops local changes from being merged into the old remote list while a new
		// one loads.
		pendingItems = null;
		favorites.start(new SyncCallback(this));
    }

    /**
     * Walks the items in order, filling each missing geoObject from the cache. At the first cache
     * miss it starts a search and stops, and SearchCallback calls this method again, which skips
     * items already resolved. callback.onSuccess runs only after every item has a geoObject.
     */
    final void resolveGeoObjects(final List items, final SyncCompletion callback) {
		if (geoObjectCache == null)
			geoObjectCache = new GeoObjectCache(activity);

		boolean complete = true;
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			SearchItem item = (SearchItem)iterator.next();
			if (item.geoObject != null)
				continue;
			item.geoObject = geoObjectCache.getGeoObject(item.address);
			if (item.geoObject == null) {
				// Resolve the missing object by search; the callback continues with the rest.
				photoLoader.resolveUri(item.address, new SearchCallback(this, item, items, callback));
				complete = false;
				break;
			}
		}
		if (complete)
			callback.onSuccess();
	}

    final void syncPendingItems() {
    	if (pendingItems == null)
    		return;
        if (SyncUtils.mergeItems(pendingItems, presenter))
        	favorites.syncBookmarks(pendingItems, new OutdatedCallback(this));
    }
    
	public void stop() {
		retryScheduled = false;
		loading = false;
		handler.removeCallbacks(retryTask);
		if (favorites != null)
			favorites.close();
	}
	
	public void scheduleRetry() {
		if (retryScheduled)
			handler.postDelayed(retryTask, 15 * 1000);
	}

	public void cancelRetry() {
		handler.removeCallbacks(retryTask);
	}
	
	public void refresh() {
		if (favorites != null)
			favorites.reset();
	}
}
