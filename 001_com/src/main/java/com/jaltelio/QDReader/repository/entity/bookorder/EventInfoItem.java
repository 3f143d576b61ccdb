/*
 * Holds the fields of one purchase event read from a JSON object: package id, minimum chapter
 * count and money, begin and end times, and award text.
 */
package com.jaltelio.QDReader.repository.entity.bookorder;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class EventInfoItem {
    public int PackageId;
    public int MinBuyChapterCount;
    public int MinBuyChapterMoney;
    public long BeginTime;
    public long EndTime;
    public String AwardsInfo;

    public EventInfoItem(JSONObject object) {
        // Missing keys read as 0, or "" for AwardsInfo; a null object, or the no-argument
        // constructor, leaves 0 and null.
        if (object != null) {
            PackageId = object.optInt("PackageId");
            MinBuyChapterCount = object.optInt("MinBuyChapterCount");
            MinBuyChapterMoney = object.optInt("MinBuyChapterMoney");
            BeginTime = object.optLong("BeginTime");
            EndTime = object.optLong("EndTime");
            AwardsInfo = object.optString("AwardsInfo");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public EventInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
