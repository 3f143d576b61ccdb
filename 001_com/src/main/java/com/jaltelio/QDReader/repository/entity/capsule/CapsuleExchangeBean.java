package com.jaltelio.QDReader.repository.entity.capsule;

import com.google.gson.annotations.SerializedName;

/**
 * The capsule points that the user can exchange (ArgusApi2.getCapsuleExchangeInfo), and the link to the
 * exchange records.
 */
public class CapsuleExchangeBean {

    @SerializedName("Amount")
    private int amount;
    @SerializedName("ActionUrl")
    private String actionUrl;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
