/*
 * Pairs an integer id with a text description and builds lists of such pairs from a JSON array
 * whose key names the caller chooses.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportKeyValuePair {
    int id;
    String desc;

    public ReportKeyValuePair(int id, String desc) {
        this.id = id;
        this.desc = desc;
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Non-object entries are skipped,
     * and a missing id or text key yields -1 or an empty string; for example, keys "Id" and "Text"
     * on [{"Id":2}] give one pair (2, "").
     */
    public static List<ReportKeyValuePair> resolveJsonArray(JSONArray jsonArray, String key, String value) {
        List<ReportKeyValuePair> list = null;
        if (jsonArray != null && jsonArray.length() >= 1) {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    list.add(new ReportKeyValuePair(jsonObject.optInt(key, -1), jsonObject.optString(value, "")));
                }
            }
        }
        return list;
    }
}
