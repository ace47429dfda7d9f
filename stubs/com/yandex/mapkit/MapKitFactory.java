// Stand-in for the map SDK's factory: one MapKit per application context.
package com.yandex.mapkit;

import android.content.Context;
import com.yandex.runtime.Runtime;

public final class MapKitFactory {
    private static MapKit instance;

    private MapKitFactory() {
    }

    public static synchronized void initialize(Context context) {
        Runtime.init(context);
        if (instance == null || instance.context != Runtime.getApplicationContext()) {
            instance = new MapKit(Runtime.getApplicationContext());
        }
    }

    public static MapKit getInstance() {
        return instance;
    }
}
