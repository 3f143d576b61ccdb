/*
 * Holds share text, a link and an image read from a response, and convert turns them into a
 * ShareItem. Gson reads the keys Title and SubTitle into UITitle and UISubTitle, and the other
 * fields use their own names as keys. convert(type, circleId) builds on convert(type) and only
 * adds the circle id.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class ShareInfo {

    private String SharedTitle;
    private String SharedDes;
    private String WBSharedDes;
    private String SharedUrl;
    private String SharedImgUrl;

    @SerializedName("Title")
    private String UITitle;

    @SerializedName("SubTitle")
    private String UISubTitle;

    /**
     * Title and Description are passed through StringUtil2.nullToEmpty and trimmed. ImageUrls
     * becomes a one-element array holding SharedImgUrl unchanged, and Url is copied untrimmed.
     */
    public ShareItem convert(int type) {
        ShareItem item = new ShareItem();
        item.Title = StringUtil2.nullToEmpty(SharedTitle).trim();
        item.Description = StringUtil2.nullToEmpty(SharedDes).trim();
        item.ImageUrls = new String[]{SharedImgUrl};
        item.Url = SharedUrl;
        // When StringUtil2.isEmpty reports WBSharedDes empty, the Weibo text joins title,
        // description and url; for example, A, B and u give ABu. Otherwise the trimmed WBSharedDes
        // is followed by the url.
        item.SpecalWeiboText = StringUtil2.isEmpty(WBSharedDes) ? item.Title + item.Description + item.Url : StringUtil2.nullToEmpty(WBSharedDes).trim() + item.Url;
        item.ShareType = type;
        return item;
    }

    public ShareItem convert(int type, long circleId) {
        ShareItem item = convert(type);
        item.CircleId = circleId;
        return item;
    }

    public String getSharedTitle() {
        return SharedTitle;
    }

    public void setSharedTitle(String sharedTitle) {
        SharedTitle = sharedTitle;
    }

    public String getWBSharedDes() {
        return WBSharedDes;
    }

    public String getSharedDes() {
        return SharedDes;
    }

    public void setSharedDes(String sharedDes) {
        SharedDes = sharedDes;
    }

    /**
     * Returns the same field as getWBSharedDes.
     */
    public String getWBShareDes() {
        return WBSharedDes;
    }

    public void setWBShareDes(String WBSharedDes) {
        this.WBSharedDes = WBSharedDes;
    }

    public String getSharedUrl() {
        return SharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        SharedUrl = sharedUrl;
    }

    public String getSharedImgUrl() {
        return SharedImgUrl;
    }

    public void setSharedImgUrl(String sharedImgUrl) {
        SharedImgUrl = sharedImgUrl;
    }

    public String getUITitle() {
        return UITitle;
    }

    public void setUITitle(String UITitle) {
        this.UITitle = UITitle;
    }

    public String getUISubTitle() {
        return UISubTitle;
    }

    public void setUISubTitle(String UISubTitle) {
        this.UISubTitle = UISubTitle;
    }
}
