/*
 * Builds request URLs for startup, banner and report calls from YPLConfiguration, Campaign and
 * YPLReport values. Each URL starts from a host/path? template formatted with Locale.US, then gets
 * key=value pairs joined by &. Startup URLs copy configuration parameters except a fixed forbidden
 * list. Banner and report URLs add campaign_id and an optional uuid, and end with app_id.
 */
package com.yandex.promolib.utils;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.reports.YPLReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class URLUtils {

    public static final String YPL_DEFAULT_ADS_URL = "%s/%s?";

    public static final String DEFAULT_PARAM_URL_SEPARATOR = "&";

    public static final String DEFAULT_KEY_VALUE_URL_SEPARATOR = "=";

    public static final String YPL_DEFAULT_GET_BANNER_HOST = "%s/%s?campaign_id=%s&";

    public static final String YPL_DEFAULT_REPORT_HOST = "%s/%s?campaign_id=%s&";

    public static final String YPL_URL_KEY_REACTION = "reaction";

    public static final String YPL_URL_KEY_REACTION_TIME = "reaction_time";

    public static final String YPL_URL_KEY_EXPOSURE_NUM = "exposure_num";

    private static final String TAG = URLUtils.class.getSimpleName();

    /**
     * Parameter keys that makeStartUpURL never copies into the query string; the static block
     * fills the list once.
     */
    private static List forbiddenOwnStartupParams;

    private URLUtils() {
    }

    static {
        forbiddenOwnStartupParams = new ArrayList();
        forbiddenOwnStartupParams.add("ads_url");
        forbiddenOwnStartupParams.add("campaigns_url_path");
        forbiddenOwnStartupParams.add("banners_url_path");
        forbiddenOwnStartupParams.add("reports_url_path");
        forbiddenOwnStartupParams.add("api_key");
        forbiddenOwnStartupParams.add("platform_deviceid");
        forbiddenOwnStartupParams.add("protocol_version");
        forbiddenOwnStartupParams.add("deviceid");
    }

    public static final String makeStartUpURL(YPLConfiguration conf) {
        // A non-empty ads URL from the configuration replaces the default host; the campaigns path
        // is used either way.
        StringBuilder url = new StringBuilder(String.format(Locale.US, "%s/%s?", "https://ads.example", conf.getCampaignsUrlPath()));
        if (!StringUtils.isNullOrEmpty(conf.getAdsUrl())) {
            url = new StringBuilder(String.format(Locale.US, "%s/%s?", conf.getAdsUrl(), conf.getCampaignsUrlPath()));
        }
        // Only entries whose key is not forbidden and whose value is non-null are appended, each
        // written with toString and followed by &.
        for (Map.Entry paramEntry : (Set<Map.Entry>) conf.paramsMapping()) {
            if (!forbiddenOwnStartupParams.contains(paramEntry.getKey()) && paramEntry.getValue() != null) {
                url.append((String) paramEntry.getKey()).append("=").append(paramEntry.getValue().toString()).append(DEFAULT_PARAM_URL_SEPARATOR);
            }
        }
        // Removes the single trailing & left by the loop; if no parameter was appended, the URL
        // ends with ? instead. For example, params {a=1, b=null, api_key=k} give
        // <host>/<path>?a=1.
        if (url.toString().endsWith(DEFAULT_PARAM_URL_SEPARATOR)) {
            url.delete(url.length() - DEFAULT_PARAM_URL_SEPARATOR.length(), url.length());
        }
        return url.toString();
    }

    /**
     * The uuid pair is added only for a non-empty UUID, and app_id always comes last with no
     * trailing &.
     */
    public static String makeBannerURL(YPLConfiguration conf, Campaign campaign) {
        StringBuilder requestURL = new StringBuilder();
        Locale locale = Locale.US;
        String str = YPL_DEFAULT_GET_BANNER_HOST;
        Object[] objArr = new Object[3];
        objArr[0] = campaign.getHosts().getBannerHost();
        objArr[1] = conf.getBannersUrlPath();
        objArr[2] = campaign.getID();
        requestURL.append(String.format(locale, str, objArr));
        if (!StringUtils.isNullOrEmpty(conf.getUUID())) {
            requestURL.append("uuid").append("=").append(conf.getUUID()).append("&");
        }
        requestURL.append("app_id").append("=").append(conf.getPkg());
        return requestURL.toString();
    }

    /**
     * Same layout as the configuration-based overload, but the path is the literal banner and
     * every value comes from the arguments.
     */
    public static String makeBannerURL(String campaignID, String pkg, String uuid, String host) {
        StringBuilder requestURL = new StringBuilder();
        Locale locale = Locale.US;
        String str = YPL_DEFAULT_GET_BANNER_HOST;
        Object[] objArr = new Object[3];
        objArr[0] = host;
        objArr[1] = "banner";
        objArr[2] = campaignID;
        requestURL.append(String.format(locale, str, objArr));
        if (!StringUtils.isNullOrEmpty(uuid)) {
            requestURL.append("uuid").append("=").append(uuid).append("&");
        }
        requestURL.append("app_id").append("=").append(pkg);
        return requestURL.toString();
    }

    /**
     * report.getUrl() supplies the host part, where the banner URLs use the campaign's banner
     * host.
     */
    public static String makeReportURL(YPLConfiguration conf, YPLReport report) {
        StringBuilder requestURL = new StringBuilder();
        Locale locale = Locale.US;
        String str = YPL_DEFAULT_REPORT_HOST;
        Object[] objArr = new Object[3];
        objArr[0] = report.getUrl();
        objArr[1] = conf.getReportsUrlPath();
        objArr[2] = report.getCampaignID();
        requestURL.append(String.format(locale, str, objArr));
        if (!StringUtils.isNullOrEmpty(conf.getUUID())) {
            requestURL.append("uuid").append("=").append(conf.getUUID()).append("&");
        }
        // The report type is lower-cased, so the default NONE from reportFromBundle becomes none.
        requestURL.append("reaction").append("=").append(report.getType().toLowerCase()).append("&");
        // Reaction time is finish minus start divided by 1000, clamped at 0. Start 2000 and finish
        // 7000 give 5, and a finish before the start gives 0.
        requestURL.append("reaction_time").append("=").append(Math.max((report.getFinishTime() - report.getStartTime()) / 1000, 0)).append("&");
        requestURL.append("exposure_num").append("=").append(report.getCampaignExposures()).append("&");
        requestURL.append("app_id").append("=").append(report.getPkg());
        return requestURL.toString();
    }
}
