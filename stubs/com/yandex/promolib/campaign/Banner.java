// Stand-in for the promo SDK's banner bean.
package com.yandex.promolib.campaign;

public class Banner {
    private String type;
    private String campaignID;
    private String campaignReportUrl;
    private int campaignExposures;
    private int timeOutSec;
    private String imageFile;
    private String imageUrl;
    private String iconUrl;
    private String text;
    private String title;
    private String hrefUrl;
    private String confirmBtnCaption;
    private String cancelBtnCaption;
    private int serpPosition;
    private String confirmBtnPosition;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCampaignID() { return campaignID; }
    public void setCampaignID(String campaignID) { this.campaignID = campaignID; }
    public String getCampaignReportUrl() { return campaignReportUrl; }
    public void setCampaignReportUrl(String campaignReportUrl) { this.campaignReportUrl = campaignReportUrl; }
    public int getCampaignExposures() { return campaignExposures; }
    public void setCampaignExposures(int campaignExposures) { this.campaignExposures = campaignExposures; }
    public int getTimeOutSec() { return timeOutSec; }
    public void setTimeOutSec(int timeOutSec) { this.timeOutSec = timeOutSec; }
    public String getImageFile() { return imageFile; }
    public void setImageFile(String imageFile) { this.imageFile = imageFile; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getHrefUrl() { return hrefUrl; }
    public void setHrefUrl(String hrefUrl) { this.hrefUrl = hrefUrl; }
    public String getConfirmBtnCaption() { return confirmBtnCaption; }
    public void setConfirmBtnCaption(String confirmBtnCaption) { this.confirmBtnCaption = confirmBtnCaption; }
    public String getCancelBtnCaption() { return cancelBtnCaption; }
    public void setCancelBtnCaption(String cancelBtnCaption) { this.cancelBtnCaption = cancelBtnCaption; }
    public int getSerpPosition() { return serpPosition; }
    public void setSerpPosition(int serpPosition) { this.serpPosition = serpPosition; }
    public String getConfirmBtnPosition() { return confirmBtnPosition; }
    public void setConfirmBtnPosition(String confirmBtnPosition) { this.confirmBtnPosition = confirmBtnPosition; }
}
