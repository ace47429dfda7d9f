// Stand-in for the identifier SDK's handler source: a handler on the main looper.
package com.yandex.android.startup.identifier.metricawrapper;

import android.os.Handler;
import android.os.Looper;

class HandlerFactory {
    static Handler getInstance() {
        return new Handler(Looper.getMainLooper());
    }
}
