/*
 * Record of a chapter-purchase event, built either empty or from a JSON object whose keys match
 * the field names.
 */
package com.jaltelio.QDReader.component.entity.bookorder;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class EventInfoItem {
    public int PackageId;
    public int MinBuyChapterCount;
    public int MinBuyChapterMoney;
    public long BeginTime;
    public long EndTime;
    public String AwardsInfo;

    /**
     * A null json leaves the numbers at 0 and AwardsInfo null. An absent key gives 0, or an empty
     * AwardsInfo.
     */
    public EventInfoItem(JSONObject json) {

        if (json != null) {
            this.PackageId = json.optInt("PackageId");
            this.MinBuyChapterCount = json.optInt("MinBuyChapterCount");
            this.MinBuyChapterMoney = json.optInt("MinBuyChapterMoney");

            // BeginTime and EndTime are read as longs, so values beyond the int range survive; no
            // unit conversion happens here.
            this.BeginTime = json.optLong("BeginTime");
            this.EndTime = json.optLong("EndTime");
            this.AwardsInfo = json.optString("AwardsInfo");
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
