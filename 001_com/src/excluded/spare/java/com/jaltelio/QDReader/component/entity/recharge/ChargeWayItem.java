/*
 * Describes one charge-way entry: display texts, icon, key, URI, an untyped Data payload and raw
 * promotion JSON.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import org.json.JSONObject;

public class ChargeWayItem {
    public String ActionText;
    public String ActionUrl;
    public String Description;
    public Object Data;
    public int ItemNo;
    public String Name;
    public String Icon;
    public String Key;
    public JSONObject PromotionInfo;
    public String Uri;
}
