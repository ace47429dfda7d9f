// Stand-in for the promo SDK's version info.
package com.yandex.promolib;

import android.content.Context;

public class YPLGlobalConfiguration {
    public static VersionInfo libVersion(Context context, String pkg) {
        return new VersionInfo();
    }

    public static class VersionInfo {
        public int getVersion() { return 0; }
        public int getBuildType() { return 0; }
    }
}
