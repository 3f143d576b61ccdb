/*
 * Holds one banner's title, description, picture and action URL, read from a JSON object by the
 * constructor.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 * Banner
 */
public class Banner {
    public String title, description, picture, actionUrl;

    public Banner(JSONObject json) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // A null object leaves all four fields null, and a missing key gives the empty string from
        // optString.
        if (json != null) {
            title = json.optString("Title");
            description = json.optString("Des");
            picture = json.optString("Pic");
            actionUrl = json.optString("ActionUrl");
        }
    }
}
