// Stand-in for the install-attribution SDK (AppsFlyerLib, obfuscated name as called): sends nothing.
package com.appsflyer;

import android.content.Context;

public class b_2 {
    static String devKey;

    public static void b(String key) { devKey = key; }

    public static void a(Context context) {}
}
