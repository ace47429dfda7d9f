/*
 * Downloads the social providers list and its icons on a background thread, then hands the outcome
 * to the owning ProvidersLoader and its waiting callbacks on the UI thread. The providers JSON is
 * fetched first. Icons come from the disk cache when every file is present; otherwise one image is
 * downloaded, cut into per-provider icons and written back to the cache. The listeners collection
 * is the loader's own list, so clearing it after delivery empties the loader's registrations, and
 * each callback hears about one load only.
 */
package com.yandex.auth.social;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.SocialProvidersData;
import com.yandex.auth.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

final class ProvidersLoadTask extends AsyncTask {
    private ProvidersLoader owner;
    /**
     * This is the same collection object ProvidersLoader.load passes in, not a separate list.
     */
    private Collection listeners;

    public ProvidersLoadTask(ProvidersLoader owner, Collection listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchProviders();
    }

    @Override
    protected final void onPostExecute(Object data) {
        SocialProvidersData providers = (SocialProvidersData) data;
        // Only an OK result replaces the loader's providers and cachedUrl. A failure leaves
        // earlier data in place and hands the failed data object to each callback.
        if (providers.getStatus() == ResultStatus.OK) {
            owner.providers = providers.providers;
            owner.cachedUrl = providers.extra;
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                ProvidersCallback listener = (ProvidersCallback) i.next();
                listener.onProvidersLoaded(owner);
            }
        } else {
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                ProvidersCallback listener = (ProvidersCallback) i.next();
                listener.onProvidersFailed(providers);
            }
        }

        // Clearing loadTask on both outcomes lets the next getProviders start a fresh load.
        owner.loadTask = null;
        listeners.clear();
    }

    private SocialProvidersData fetchProviders() {
        SocialProvidersData data;
        HttpResponse response;
        String json;

        try {
            String providersUrl = owner.getProvidersUrl();
            HttpGet getProviders = new HttpGet(providersUrl);
            DefaultHttpClient providersClient = new DefaultHttpClient();
            HttpEntity entity;
            try {
                response = providersClient.execute(getProviders);
                entity = response.getEntity();
                InputStream isJsonProviders = entity.getContent();

                json = StreamUtils.readString(isJsonProviders);
            } finally {
                // Shutting down the connection manager in finally releases the connection even
                // when reading throws.
                providersClient.getConnectionManager().shutdown();
            }

            int density = owner.context.getResources().getDisplayMetrics().densityDpi;
            IconSizeSelector sizeSelector = new IconSizeSelector(density);
            // Example: a 240 dpi screen gives iconSize 66 and the variant "flat66", which is
            // passed to SocialProvidersData and also keys the image cache.
            String flatImageVariant = "flat" + sizeSelector.iconSize;

            data = new SocialProvidersData(json, flatImageVariant, providersUrl);
            Collection icons = data.providers;

            int iconSize = sizeSelector.iconSize;

            ImageCache cache = new ImageCache(owner.context, icons, json, flatImageVariant);
            // Any missing cached icon triggers a full download and split, since loadImages does
            // not report which icons were found.
            if (!cache.loadImages()) {
                HttpGet getImage = new HttpGet(data.iconUrl);
                DefaultHttpClient imageClient = new DefaultHttpClient();
                try {
                    response = imageClient.execute(getImage);
                    entity = response.getEntity();
                    InputStream imageStream = entity.getContent();
                    try {
                        AuthenticatorUiUtils.splitBitmapIntoSocialIcons(icons, BitmapFactory.decodeStream(imageStream), iconSize);
                    } finally {
                        imageStream.close();
                    }
                } finally {
                    imageClient.getConnectionManager().shutdown();
                }
                // The boolean result is ignored; a failed save only means the next load downloads
                // the image again.
                cache.saveImages();
            }
        } catch (IllegalStateException e) {
            data = new SocialProvidersData(ResultStatus.ERROR);
        } catch (IOException e) {
            data = new SocialProvidersData(ResultStatus.NETWORK_ERROR);
        }

        return data;
    }
}
