// Stand-in for the promo SDK's configuration: holds the package, uuid and banner fade-out delay.
package com.yandex.promolib;

import android.content.Context;

public class YPLConfiguration {
    private String uuid;
    private String pkg;
    private long bannerFadeOutDelayMillis = 3000;

    public YPLConfiguration loadDefault(Context context) {
        pkg = context.getPackageName();
        return this;
    }

    public void setUUID(String uuid) { this.uuid = uuid; }
    public String getUUID() { return uuid; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public long getBannerFadeOutDelayMillis() { return bannerFadeOutDelayMillis; }

    public void overlapByConfig(YPLConfiguration config) {
        if (config.uuid != null) uuid = config.uuid;
        if (config.pkg != null) pkg = config.pkg;
        bannerFadeOutDelayMillis = config.bannerFadeOutDelayMillis;
    }
}
