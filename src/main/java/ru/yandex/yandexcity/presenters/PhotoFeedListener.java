/*
 * Handles the paged photo feed for one PhotosLoader. Each received page is appended to the
 * loader's entries, and the loader's callback is notified. Pending image requests are then
 * retried, and the next page is fetched while one exists. Errors are logged to analytics by kind.
 * A remote error ends the session. Other errors restart the feed when nothing has loaded yet, or
 * ask again for the next page.
 */
package ru.yandex.yandexcity.presenters;

import android.util.Pair;

import com.yandex.mapkit.photos.PhotoSession;
import com.yandex.mapkit.photos.PhotosFeed;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.runtime.Error;
import com.yandex.runtime.network.NetworkError;
import com.yandex.runtime.network.RemoteError;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class PhotoFeedListener implements PhotoSession.PhotoListener {
    final PhotosLoader loader;

    PhotoFeedListener(PhotosLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPhotosFeedError( Error error) {

        // The status pair is built once and reused for the analytics event below.
        Pair statusMode;
        if (error instanceof RemoteError) {
            statusMode = new Pair("error", "server");
        } else {
            // Any error that is neither remote nor network is logged as auth.
            if (error instanceof NetworkError)
                statusMode = new Pair("error", "network");
            else
                statusMode = new Pair("error", "auth");
        }
        Analytics.INSTANCE.logEvent("mapkit.end-photos-request", statusMode);
        // Only remote errors stop the feed; every other error is retried.
        if (!(error instanceof RemoteError)) {
            // With no entries yet, the whole feed restarts: loadPhotos cancels the session, clears
            // entries and opens a new one.
            if (loader.entries.isEmpty()) {
                loader.cancelPhotoSession();
                loader.loadPhotos();
            } else if (loader.photoSession != null && loader.photoSession.hasNextPage()) {
                // Entries already loaded and more pages exist: the next page is asked for again.
                BusinessObjectMetadata info =
                        loader.geoObject.getMetadataContainer().getItem(
                                BusinessObjectMetadata.class);
                Analytics.INSTANCE.logEvent(
                        "mapkit.start-photos-request",
                        new Pair("oid", info.getOid()),
                        new Pair("uri", GeoObjectUtils.getUri2(loader.geoObject)),
                        new Pair("base",
                                GeoObjectUtils.getMetadataType(loader.geoObject))
                );
                loader.photoSession.fetchNextPage(loader.feedListener);
            }
        } else {
            // A remote error stops paging, and entries loaded so far are kept.
            loader.cancelPhotoSession();
        }

    }

    @Override
    public void onPhotosFeedReceived( PhotosFeed feed) {
        // New entries are appended, so indexes from earlier pages keep their positions.
        loader.entries.addAll(feed.getEntries());
        if (loader.callback != null)
            loader.callback.onLoaded();
        if (loader.geoObject != null) {
            BusinessObjectMetadata info = loader.geoObject.getMetadataContainer().getItem(
                    BusinessObjectMetadata.class);
            if (info != null) {
                Analytics.INSTANCE.logEvent("mapkit.end-photos-request",
                        new Pair("result_count", String.valueOf(feed.getEntries().size())),
                        new Pair("oid", info.getOid())
                );
            }
        }
        // Pending presenters whose index now falls inside entries get their image requested. For
        // example, a presenter at index 12 waits until at least 13 entries are held.
        loader.lazyLoadImages();
        // Keeps fetching until no page remains, so the whole feed loads from one loadPhotos call.
        if (loader.photoSession != null && loader.photoSession.hasNextPage()) {
            loader.photoSession.fetchNextPage(loader.feedListener);
        }
    }
}
