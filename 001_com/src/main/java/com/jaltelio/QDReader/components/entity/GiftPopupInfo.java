/*
 * Holds the fields of a popup response, read once in the constructor from capitalised JSON keys
 * and then available through getters and setters.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class GiftPopupInfo {
    private String title;
    private String giftMsg;
    private String btnText;
    private String actionUrl;
    private int result;
    private String message;

    /**
     * jsonObject must not be null. A missing string key becomes an empty string and a missing
     * "Result" becomes 0, which are the org.json defaults.
     */
    public GiftPopupInfo(JSONObject jsonObject) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        // Keys are matched case-sensitively, so a lower-case "title" would not be read.
        this.setTitle(jsonObject.optString("Title"));
        this.setMessage(jsonObject.optString("Message"));
        this.setBtnText(jsonObject.optString("BtnText"));
        this.setActionUrl(jsonObject.optString("ActionUrl"));
        this.setGiftMsg(jsonObject.optString("GiftMsg"));
        this.setResult(jsonObject.optInt("Result"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGiftMsg(String giftMsg) {
        this.giftMsg = giftMsg;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return this.title;
    }

    public String getGiftMsg() {
        return this.giftMsg;
    }

    public String getBtnText() {
        return this.btnText;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getMessage() {
        return this.message;
    }
}
