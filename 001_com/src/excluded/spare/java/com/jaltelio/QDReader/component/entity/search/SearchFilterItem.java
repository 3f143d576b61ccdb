/*
 * Builds one search filter from JSON, taking its name, select type, key name and a list of child
 * options built from the FilterUnions array.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFilterItem extends SearchOptionItem {
    public int SelectType;
    public ArrayList<SearchFilterChildItem> Children;

    /**
     * obj must not be null, because its optString is called directly; KeyName is read from the Tag
     * key.
     */
    public SearchFilterItem(JSONObject obj) {
        Name = obj.optString("Name");
        SelectType = obj.optInt("SelectType");
        KeyName = obj.optString("Tag");
        Children = getChildren(obj.optJSONArray("FilterUnions"));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null array gives an empty list, never null. Each slot becomes a child in order, so an
     * array of three objects gives three children; a slot that is not an object gives a child with
     * Id 0 and Name null.
     */
    private ArrayList<SearchFilterChildItem> getChildren(JSONArray childrenArr) {
        ArrayList<SearchFilterChildItem> list = new ArrayList<SearchFilterChildItem>();
        if (childrenArr != null) {
            for (int i = 0; i < childrenArr.length(); i++) {
                JSONObject object = childrenArr.optJSONObject(i);
                list.add(new SearchFilterChildItem(object));
            }
        }
        return list;
    }
}
