// Stand-in for the promo SDK's banner view: no promo service answers here, so no banner is ever shown.
package com.yandex.promolib;

import android.app.Activity;
import android.graphics.Bitmap;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.reports.Reportable;

import java.lang.ref.WeakReference;

public class YPLBannerView {
    private final Banner banner;
    private final OnAnnouncement onAnnouncement;
    private WeakReference activity;
    private Bitmap bitmap;
    private boolean closed;
    private long startTime = -1;

    public interface OnAnnouncement {
        void onAnnouncementFinished(boolean failed);
    }

    public YPLBannerView(Banner banner, WeakReference activity, String pkg, OnAnnouncement onAnnouncement) {
        this.banner = banner;
        this.activity = activity;
        this.onAnnouncement = onAnnouncement;
    }

    public static void hide(Activity activity) {}

    public static boolean isPossiblyToShowOnActivity(Activity activity) { return false; }

    public boolean isClosed() { return closed; }
    public boolean isBad() { return bitmap == null; }
    public void setActivity(WeakReference activity) { this.activity = activity; }
    public void hide(String reaction, boolean animate) { closed = true; }
    public Banner getBannerInfo() { return banner; }
    public long getStartTimeDisplaying() { return startTime; }
    public void setFadeOutDelayMillis(long millis) {}
    public void setReportableCallback(Reportable reportable) {}
    public Bitmap getBannerBitmap() { return bitmap; }
    public void setBannerBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

    public void announce() {
        onAnnouncement.onAnnouncementFinished(true);
    }
}
