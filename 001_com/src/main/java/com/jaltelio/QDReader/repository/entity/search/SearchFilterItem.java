/*
 * Builds a search filter from a JSON object: its name, select type and "Tag" key, plus one
 * SearchFilterChildItem for each entry of the "FilterUnions" array.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFilterItem extends SearchOptionItem {
    public int SelectType;
    public ArrayList<SearchFilterChildItem> Children;

    /**
     * json must not be null: unlike the child and order constructors, this one calls optString on
     * it directly, which would throw NullPointerException.
     */
    public SearchFilterItem(JSONObject json) {
        Name = json.optString("Name");
        SelectType = json.optInt("SelectType");
        KeyName = json.optString("Tag");
        Children = getChildren(json.optJSONArray("FilterUnions"));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns an empty list, never null, when the array is missing; a non-object entry becomes a
     * child built from null, so an array of three entries always yields three children.
     */
    private ArrayList<SearchFilterChildItem> getChildren(JSONArray json) {
        ArrayList<SearchFilterChildItem> items = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject o = json.optJSONObject(i);
                items.add(new SearchFilterChildItem(o));
            }
        }
        return items;
    }
}
