/*
 * Receives the outcome of one block's search. Successful responses go through the shared response
 * dispatcher to a result callback, and failures cancel the session and schedule the same search
 * again after thirty seconds.
 */
package ru.yandex.yandexcity.gui.main;

import android.os.Handler;

import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;

import ru.yandex.yandexcity.geo.GeoObjectUtils;

class BlockSearchListener implements Session.SearchListener {

    final BlockSearch blockSearch;

    BlockSearchListener(BlockSearch blockSearch) {
        this.blockSearch = blockSearch;
    }

    @Override
    public void onSearchResponse(Response response) {
        GeoObjectUtils.dispatchResponse(response, new SearchResultCallback(this, response));
    }

    @Override
    public void onSearchError(com.yandex.runtime.Error error) {
        blockSearch.cancel();
        // The Handler binds to the calling thread's looper, so the retry runs on that thread;
        // 30_000 is in milliseconds, i.e. 30 seconds.
        new Handler().postDelayed(new RetrySearchTask(this), 30_000);
    }
}
