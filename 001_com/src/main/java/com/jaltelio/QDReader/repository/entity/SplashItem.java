/*
 * Builds one splash screen entry from a JSON object, copying each known key only when it is
 * present, so absent keys and a null object leave Java defaults (0 or null). Two entries are equal
 * when both splashId and updateTime match, and hashCode uses those same two fields, so an entry
 * with a changed updateTime is distinct in sets and maps.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class SplashItem {
    public int splashType;
    public String imgUrl;
    public String actionUrl;
    public long startTime;
    public long endTime;
    public long lastTime;
    public String Name;
    public long splashId;
    public String typeDesc;
    public int businessCode;
    public long updateTime;
    public int monopoly;

    public SplashItem(JSONObject json) {
        if (json != null) {
            if (json.has("Id")) {
                splashId = json.optLong("Id");
            }
            if (json.has("Type")) {
                splashType = json.optInt("Type");
            }
            if (json.has("ImgUrl")) {
                imgUrl = json.optString("ImgUrl");
            }
            if (json.has("ActionUrl")) {
                actionUrl = json.optString("ActionUrl");
            }

            if (json.has("StartTime")) {
                startTime = json.optLong("StartTime");
            }
            if (json.has("EndTime")) {
                endTime = json.optLong("EndTime");
            }

            if (json.has("TypeDesc")) {
                typeDesc = json.optString("TypeDesc");
            }

            if (json.has("BusinessCode")) {
                businessCode = json.optInt("BusinessCode");
            }
            if (json.has("UpdateTime")) {
                updateTime = json.optLong("UpdateTime");
            }
            if (json.has("IsTop")) {
                monopoly = json.optInt("IsTop");
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Only an IsTop value of exactly 1 counts; 0, 2 or an absent key all give false.
     */
    public boolean isMonopoly() {
        return monopoly == 1;
    }

    @Override
    public boolean equals(Object obj) {
        boolean same = false;
        if (obj != null && obj instanceof SplashItem) {
            SplashItem tmp = (SplashItem) obj;
            if (tmp.splashId == splashId && tmp.updateTime == updateTime) {
                same = true;
            }
        }
        return same;
    }

    @Override
    public int hashCode() {
        // Adds the hashes of both values' decimal text: id 5 and time 0 give "5".hashCode() 53
        // plus "0".hashCode() 48, so 101.
        return String.valueOf(splashId).hashCode() + String.valueOf(updateTime).hashCode();
    }
}
