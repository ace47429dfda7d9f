// Stand-in for the map SDK's entry object: hands out the local managers and keeps the startup ids
// and the signed-in account.
package com.yandex.mapkit;

import android.content.Context;
import com.yandex.mapkit.location.LocationManager;
import com.yandex.mapkit.offline_cache.OfflineCacheManager;
import com.yandex.mapkit.panorama.Player;
import com.yandex.mapkit.panorama.internal.PlayerBinding;
import com.yandex.mapkit.photos.LocalPhotosManager;
import com.yandex.mapkit.photos.PhotosManager;
import com.yandex.mapkit.reviews.LocalReviewsManager;
import com.yandex.mapkit.reviews.ReviewsManager;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.suggest.HistoryManager;
import com.yandex.mapkit.suggest.LocalHistoryManager;
import com.yandex.mapkit.suggest.LocalSuggestManager;
import com.yandex.mapkit.suggest.SuggestManager;
import com.yandex.runtime.auth.Account;
import com.yandex.runtime.view.PlatformGLView;
import java.io.File;

public final class MapKit {
    final Context context;
    private final OfflineCacheManager offlineCacheManager;
    private String uuid;
    private String deviceId;
    private Account account;

    MapKit(Context context) {
        this.context = context;
        this.offlineCacheManager = new OfflineCacheManager(new File(context.getCacheDir(), "mapkit"));
    }

    public void initialize(String uuid, String deviceId) {
        this.uuid = uuid;
        this.deviceId = deviceId;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public SearchManager createSearchManager() {
        return new SearchManager();
    }

    public SuggestManager createSuggestManager() {
        return new LocalSuggestManager(context);
    }

    public HistoryManager createHistoryManager(int capacity) {
        return new LocalHistoryManager(context, capacity);
    }

    public ReviewsManager createReviewsManager() {
        return new LocalReviewsManager(context, this);
    }

    public PhotosManager createPhotosManager() {
        return new LocalPhotosManager(context);
    }

    public LocationManager createLocationManager() {
        return new LocationManager(context);
    }

    /**
     * The view argument is ignored and the player is tied to no view, whereas the SDK's player
     * renders into the view it is given.
     */
    public Player createPanoramaPlayer(PlatformGLView view) {
        return new PlayerBinding();
    }

    public void onResume() {
    }

    public OfflineCacheManager getOfflineCacheManager() {
        return offlineCacheManager;
    }
}
