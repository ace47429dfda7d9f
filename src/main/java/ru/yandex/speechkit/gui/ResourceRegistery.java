/*
 * Looks up Android resource ids by type and name through Resources.getIdentifier and caches each
 * answer. A single shared instance holds the cache and is replaced by initialize. getInstance logs
 * an error and returns null until initialize has run.
 */
package ru.yandex.speechkit.gui;

import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

// the handy class wraps all resorces fetch operations
class ResourceRegistery {
    static final String TAG = "ResourceRegistery";

    private static ResourceRegistery theInstance = null;

    private Resources resources;
    private String pkgName;

    // caches resource ids by "type.name"
    private Map resourceMap;

    static void initialize(Resources resources, String pkgName) {
        // Each call builds a new instance, discarding the previous cache.
        theInstance = new ResourceRegistery(resources, pkgName);
    }

    static ResourceRegistery getInstance() {
        if (theInstance == null) {
            Log.e(TAG, "ResourceRegistery has not been initialized.");
        }
        return theInstance;
    }

    private ResourceRegistery(Resources resources, String pkgName) {
        this.resources = resources;
        this.pkgName = pkgName;
        resourceMap = new HashMap();
    }

    /**
     * Keys join type and name, such as "layout.speechkit_recognizer_activity". getIdentifier
     * returns 0 for an unknown name, and that 0 is cached and returned as well.
     */
    int __(String type, String name) {
        String stringKey = type + "." + name;
        if (resourceMap.containsKey(stringKey)) {
            return ((Integer)resourceMap.get(stringKey)).intValue();
        } else {
            int resId = resources.getIdentifier(name, type, pkgName);
            resourceMap.put(stringKey, resId);
            return resId;
        }
    }
}
