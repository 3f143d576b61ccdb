/*
 * Holds one ranking sub-category read from JSON, its top id and name. Missing keys give 0 and an
 * empty string, and a null JSON leaves both at Java defaults.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class RankSubCategory {

    public int topId;
    public String name;

    public RankSubCategory(JSONObject json) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (json != null) {
            topId = json.optInt("TopId");
            name = json.optString("Name");
        }
    }

}
