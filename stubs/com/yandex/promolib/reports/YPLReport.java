// Stand-in for the promo SDK's report bean.
package com.yandex.promolib.reports;

public class YPLReport {
    String url, type, campaignID, pkg;
    long startTime, finishTime;
    int campaignExposures;

    public void setUrl(String url) { this.url = url; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public void setType(String type) { this.type = type; }
    public void setCampaignID(String campaignID) { this.campaignID = campaignID; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public void setCampaignExposures(int campaignExposures) { this.campaignExposures = campaignExposures; }
}
