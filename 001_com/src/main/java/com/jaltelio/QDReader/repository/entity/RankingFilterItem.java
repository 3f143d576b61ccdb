/*
 * Holds one id and name option for filtering a ranking. It can be built from JSON or directly. A
 * null JSON object or a missing key gives id -1 and an empty name.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

public class RankingFilterItem {
    private long id;
    private String name;

    public RankingFilterItem(JSONObject jsonRankingFilterItem) {
        if (jsonRankingFilterItem != null) {
            id = jsonRankingFilterItem.optLong("Id", -1);
            name = jsonRankingFilterItem.optString("Name", "");
        } else {
            id = -1;
            name = "";
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Stores the name as given; getName still turns a null or empty name into "".
     */
    public RankingFilterItem(long id, String name) {
        this.id = id;
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return StringUtil2.isEmpty(name) ? "" : name;
    }
}
