/*
 * Describes one payment mode entry: number, key, name, icon, description, uri, action link, a JSON
 * promotion and an untyped payload.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ChargeWayItem {

    public int ItemNo;
    public String Key;
    public String Name;
    public String Icon;
    public String Description;
    public String Uri;
    /**
     * Typed as Object, so readers must cast it to whatever the producer stored.
     */
    public Object Data;
    public String ActionUrl;
    public String ActionText;

    public JSONObject PromotionInfo;

    public ChargeWayItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
