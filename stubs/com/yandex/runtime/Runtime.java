// Stand-in for the map SDK's runtime host: keeps the application context.
package com.yandex.runtime;

import android.content.Context;

public final class Runtime {
    private static Context context;

    private Runtime() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
