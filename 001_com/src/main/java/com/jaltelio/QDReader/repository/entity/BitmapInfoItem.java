/*
 * Holds an image's address, width and height, all as strings read from JSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class BitmapInfoItem {
    public String Url;
    public String Width;
    public String Height;

    /**
     * A null object leaves all three fields null; a missing key gives an empty string instead.
     */
    public BitmapInfoItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }
        Url = jsonObject.optString("Url");
        Width = jsonObject.optString("Width");
        Height = jsonObject.optString("Height");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
