/*
 * Builds a search order option from a JSON object, storing "ExtTag" as KeyName along with Id and
 * Name.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class SearchOrderItem extends SearchOptionItem {
    public int Id;

    public SearchOrderItem(JSONObject json) {
        // A null json is accepted and leaves KeyName and Name null and Id 0.
        if (json != null) {
        KeyName = json.optString("ExtTag");
        Id = json.optInt("Id");
        Name = json.optString("Name");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
