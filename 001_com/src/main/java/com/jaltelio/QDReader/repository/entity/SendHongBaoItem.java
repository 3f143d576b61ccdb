/*
 * Holds the result of a send request, built from a JSON object. The constructor copies Title,
 * Message, BtnText, ActionUrl, GiftMsg and Result through the setters, and the getters expose
 * them. TargetType and AddHongBaoHelpActionUrl are not read from the JSON, so they stay 0 and null
 * until their setters are called.
 */
package com.jaltelio.QDReader.repository.entity;

import org.json.JSONObject;

public class SendHongBaoItem {
    private String Title;
    private String GiftMsg;
    private String BtnText;
    private String ActionUrl;
    private int TargetType;
    private String AddHongBaoHelpActionUrl;
    private int Result;
    private String Message;

    /**
     * json must not be null, since calling optString on a null reference throws. Missing keys give
     * empty strings and a Result of 0.
     */
    public SendHongBaoItem(JSONObject json) {
        setTitle(json.optString("Title"));
        setMessage(json.optString("Message"));
        setBtnText(json.optString("BtnText"));
        setActionUrl(json.optString("ActionUrl"));
        setGiftMsg(json.optString("GiftMsg"));
        setResult(json.optInt("Result"));
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setGiftMsg(String giftMsg) {
        GiftMsg = giftMsg;
    }

    public void setBtnText(String btnText) {
        BtnText = btnText;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    /**
     * This setter is the only way TargetType gets a value, because the constructor never sets it.
     */
    public void setTargetType(int targetType) {
        TargetType = targetType;
    }

    public void setAddHongBaoHelpActionUrl(String addHongBaoHelpActionUrl) {
        AddHongBaoHelpActionUrl = addHongBaoHelpActionUrl;
    }

    public void setResult(int result) {
        Result = result;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTitle() {
        return Title;
    }

    public String getGiftMsg() {
        return GiftMsg;
    }

    public String getBtnText() {
        return BtnText;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public int getTargetType() {
        return TargetType;
    }

    public String getAddHongBaoHelpActionUrl() {
        return AddHongBaoHelpActionUrl;
    }

    public int getResult() {
        return Result;
    }

    public String getMessage() {
        return Message;
    }
}
