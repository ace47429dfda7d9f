/*
 * Holds the loaded social providers and starts a background load when they are missing or were
 * loaded for a different URL. Results are delivered through registered callbacks.
 */
package com.yandex.auth.social;

import android.content.Context;

import com.yandex.auth.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;

public final class ProvidersLoader {
    Collection providers;
    public Collection listeners = new ArrayList();
    public static SoftReference cachedProviders;
    String cachedUrl;
    ProvidersLoadTask loadTask;
    Context context;
    
    public ProvidersLoader(Context context) {
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
    }

    public final void addListener(ProvidersCallback listener) {
        listeners.add(listener);
    }

    public final Collection getProviders() {
        Collection result = null;

        // Returns null while a load is pending or needed; callers receive the data later through
        // onProvidersLoaded.
        if (getProvidersUrl().equals(cachedUrl) && this.providers != null) {
            result = providers;
        } else {
            if (loadTask == null) {
                load();
            }
        }

        return result;
    }

    public final void load() {
        // Unlike getProviders, this starts a task without checking for a running one. Listeners
        // added before completion receive the result.
        loadTask = new ProvidersLoadTask(this, listeners);
        loadTask.execute(new Void[0]);
    }

    final String getProvidersUrl() {
        return context.getString(R.string.social_base_url) + "/providers2.json";
    }
}
