/*
 * Moves banners and reports in and out of Bundles under fixed string keys, checks the device API
 * level, tests whether classes can be loaded, and copies a ResultReceiver through a Parcel.
 * addBannerToBundle and bannerFromBundle must use the same keys. On reading, a missing string
 * becomes an empty string and a missing number takes a default of -1 or 0.
 */
package com.yandex.promolib.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.reports.YPLReport;

public class Utils {

    private Utils() {
    }

    /**
     * Writing the receiver into a parcel and reading it back gives a receiver rebuilt from its
     * parcelled binder, so results sent through the copy reach the original over IPC.
     */
    public static ResultReceiver resultReceiverAcrossPackages(ResultReceiver r) {
        Parcel parcel = Parcel.obtain();
        r.writeToParcel(parcel, 0);
        // The position must be rewound to 0 after writing; otherwise reading would start at the
        // end of the written data.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        // Once the copy exists the parcel goes back to the pool, and it must not be used
        // afterwards.
        parcel.recycle();
        return copy;
    }

    /**
     * Each field that bannerFromBundle reads is written here under the same key, so a new field
     * needs a matching line in both methods.
     */
    public static final void addBannerToBundle(Banner banner, Bundle bundle) {
        bundle.putString("BANNER_TYPE", banner.getType());
        bundle.putString("BANNER_CAMPAIGN_ID", banner.getCampaignID());
        bundle.putString("BANNER_REPORT_URL", banner.getCampaignReportUrl());
        bundle.putInt("BANNER_EXPOSURES", banner.getCampaignExposures());
        bundle.putInt("BANNER_TIME_OUT", banner.getTimeOutSec());
        bundle.putString("BANNER_IMAGE_FILE", banner.getImageFile());
        bundle.putString("BANNER_IMAGE_URL", banner.getImageUrl());
        bundle.putString("BANNER_ICON_URL", banner.getIconUrl());
        bundle.putString("BANNER_TEXT", banner.getText());
        bundle.putString("BANNER_TITLE", banner.getTitle());
        bundle.putString("BANNER_HREF_URL", banner.getHrefUrl());
        bundle.putString("BANNER_CONFIRM_BTN_CAPTION", banner.getConfirmBtnCaption());
        bundle.putString("BANNER_CANCEL_BTN_CAPTION", banner.getCancelBtnCaption());
        bundle.putInt("BANNER_SERP_POSITION", banner.getSerpPosition());
        bundle.putString("BANNER_CONFIRM_BTN_POSITION", banner.getConfirmBtnPosition());
    }

    /**
     * Missing strings become "" through isNullToEmpty, and the timeout, exposures and serp
     * position default to -1 when absent.
     */
    public static final Banner bannerFromBundle(Bundle bundle) {
        Banner banner = new Banner();
        banner.setType(StringUtils.isNullToEmpty(bundle.getString("BANNER_TYPE")));
        banner.setCampaignID(StringUtils.isNullToEmpty(bundle.getString("BANNER_CAMPAIGN_ID")));
        banner.setCampaignReportUrl(StringUtils.isNullToEmpty(bundle.getString("BANNER_REPORT_URL")));
        banner.setTimeOutSec(bundle.getInt("BANNER_TIME_OUT", -1));
        banner.setCampaignExposures(bundle.getInt("BANNER_EXPOSURES", -1));
        banner.setImageFile(StringUtils.isNullToEmpty(bundle.getString("BANNER_IMAGE_FILE")));
        banner.setImageUrl(StringUtils.isNullToEmpty(bundle.getString("BANNER_IMAGE_URL")));
        banner.setIconUrl(StringUtils.isNullToEmpty(bundle.getString("BANNER_ICON_URL")));
        banner.setText(StringUtils.isNullToEmpty(bundle.getString("BANNER_TEXT")));
        banner.setTitle(StringUtils.isNullToEmpty(bundle.getString("BANNER_TITLE")));
        banner.setHrefUrl(StringUtils.isNullToEmpty(bundle.getString("BANNER_HREF_URL")));
        banner.setConfirmBtnCaption(StringUtils.isNullToEmpty(bundle.getString("BANNER_CONFIRM_BTN_CAPTION")));
        banner.setCancelBtnCaption(StringUtils.isNullToEmpty(bundle.getString("BANNER_CANCEL_BTN_CAPTION")));
        banner.setSerpPosition(bundle.getInt("BANNER_SERP_POSITION", -1));
        banner.setConfirmBtnPosition(StringUtils.isNullToEmpty(bundle.getString("BANNER_CONFIRM_BTN_POSITION")));
        return banner;
    }

    /**
     * Missing times default to 0, the type to NONE, exposures to -1 and other strings to "".
     * ReportUtils builds each task's report with this method.
     */
    public static YPLReport reportFromBundle(Bundle bundle) {
        YPLReport report = new YPLReport();
        report.setUrl(StringUtils.isNullToEmpty(bundle.getString("REPORT_URL")));
        report.setStartTime(bundle.getLong("REPORT_START_TIME", 0));
        report.setFinishTime(bundle.getLong("REPORT_FINISH_TIME", 0));
        report.setType(StringUtils.isNullToDef(bundle.getString("REPORT_TYPE"), "NONE"));
        report.setCampaignID(StringUtils.isNullToEmpty(bundle.getString("REPORT_CAMPAIGN_ID")));
        report.setPkg(StringUtils.isNullToEmpty(bundle.getString("REPORT_PKG")));
        report.setCampaignExposures(bundle.getInt("REPORT_EXPOSURE_NUM", -1));
        return report;
    }

    /**
     * The check is inclusive: on API level 11, apiIsAchieved(11) is true while
     * apiStrictlyIsAchieved(11) is false.
     */
    public static final boolean apiIsAchieved(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static final boolean apiStrictlyIsAchieved(int level) {
        return Build.VERSION.SDK_INT > level;
    }

    /**
     * Class.forName also initialises the class when it is found, and only ClassNotFoundException
     * turns into false.
     */
    public static boolean isClassExisting(String classPath) {
        boolean result;
        try {
            Class.forName(classPath);
            result = true;
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Throws IllegalStateException with a multi-line message when YPLConfiguration cannot be
     * loaded by name, and returns normally otherwise.
     */
    public static void checkImportantPromolibClasses() {
        StringBuilder errorInfo;
        if(!isClassExisting("com.yandex.promolib.YPLConfiguration")) {
            errorInfo = new StringBuilder();
            errorInfo.append("\nClass com.yandex.promolib.YPLConfiguration isn't found.\n").append("Perhaps this is due to obfuscation.\n") .append("If you build your application with ProGuard,\n")
                    .append("you need to keep the YPLConfiguration class.\n")
                    .append("Please try to use the following lines of code:\n")
                    .append("##########################################\n")
                    .append("-keep public class com.yandex.promolib.com.yandex.promolib.").append("YPLConfiguration").append(" {\n").append("   public <methods>;\n")
                    .append("}\n").append("##########################################");
            throw new IllegalStateException(errorInfo.toString());
        }
    }
}
