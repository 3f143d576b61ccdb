/*
 * Holds a month-ticket tip flag, text and day count, filled either by Gson through its
 * SerializedName keys or from a JSONObject.
 */
package com.jaltelio.QDReader.repository.entity;

import androidx.annotation.NonNull;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class MonthTicketTip {
    /**
     * 是否有Tip
     */
    @SerializedName("IsTip")
    private int isTip;
    /**
     * Tip文案
     */
    @SerializedName("Text")
    private String text;
    /**
     * 免费月票有效天数
     */
    @SerializedName("Days")
    private int days = -1;

    public MonthTicketTip() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public MonthTicketTip(@NonNull JSONObject mMonthTicketTipsJson) {
        // A missing IsTip becomes 1 here, while the no-arg path leaves it at 0, so the two paths
        // give different values when the key is absent.
        this.isTip = mMonthTicketTipsJson.optInt("IsTip", 1);
        this.text = mMonthTicketTipsJson.optString("Text", "");
        this.days = mMonthTicketTipsJson.optInt("Days", -1);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getIsTip() {
        return isTip;
    }

    public String getText() {
        return text;
    }

    public int getDays() {
        return days;
    }
}
