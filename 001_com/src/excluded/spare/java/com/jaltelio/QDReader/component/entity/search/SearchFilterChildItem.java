/*
 * Builds one filter option from a JSON object, reading Id from the key Id and Name from the key
 * Value.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class SearchFilterChildItem {
    public int Id;
    public String Name;

    public SearchFilterChildItem(JSONObject childObj) {
        // When childObj is null, Id stays 0 and Name stays null; optInt and optString return 0 and
        // an empty string when a key is absent.
        if (childObj != null) {
            Id = childObj.optInt("Id");
            Name = childObj.optString("Value");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
