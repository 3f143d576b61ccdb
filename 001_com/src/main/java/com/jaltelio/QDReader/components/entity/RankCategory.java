/*
 * Holds one ranking category read from JSON: its name, its default top id and the sub-categories
 * listed under it. Each key is read only when present, so a missing Name leaves name null and a
 * missing DefaultTopId leaves 0.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankCategory {

    public String name;
    public int defaultTopId;

    public List<RankSubCategory> subItems = new ArrayList<RankSubCategory>();

    public RankCategory(JSONObject json) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (json != null) {
            if (json.has("Name")) {
                name = json.optString("Name");
            }

            if (json.has("DefaultTopId")) {
                defaultTopId = json.optInt("DefaultTopId");
            }

            if (json.has("SubItems")) {
                JSONArray jSubItems;
                try {
                    // getJSONArray and getJSONObject throw JSONException if SubItems is not an
                    // array or an entry is not an object. The exception is logged, and sub-items
                    // already added are kept, so the list can be partial.
                    jSubItems = json.getJSONArray("SubItems");

                    for (int i = 0; i < jSubItems.length(); i++) {
                        JSONObject jRankSubCat = jSubItems.getJSONObject(i);
                        RankSubCategory subItem = new RankSubCategory(jRankSubCat);
                        subItems.add(subItem);
                    }
                } catch (JSONException e) {
                    QDLog.exception(e);
                }
            }
        }
    }
}
