/*
 * Builds one search filter option from a JSON object, reading "Id" and taking Name from the
 * "Value" key.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class SearchFilterChildItem {

    public String Name;
    public int Id;

    public SearchFilterChildItem(JSONObject json) {
        // A null json leaves Id 0 and Name null; an object lacking these keys gives Id 0 and a
        // non-null Name, since optString does not return null for a missing key.
        if (json != null) {
            Id = json.optInt("Id");
            Name = json.optString("Value");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
