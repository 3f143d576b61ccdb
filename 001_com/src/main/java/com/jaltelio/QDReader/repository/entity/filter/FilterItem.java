/*
 * Describes one top-level filter with its child options. It is filled either by Gson, through the
 * SerializedName keys and aliases, or by the org.json constructor. The JSON path reads the key
 * from Tag, or from ExtTag when Tag is empty, and turns each FilterUnions element into a
 * FilterChildItem. Equality looks only at KeyName.
 */
package com.jaltelio.QDReader.repository.entity.filter;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 筛选一级项，含子项列表
public class FilterItem {
    /**
     * The JSON constructor fills this from Id, while under Gson an Id key lands in KeyName through
     * its aliases.
     */
    public int OrderId;
    @SerializedName(value  = "Name", alternate = "Text")
    public String Name;
    //Tag 为空时取 ExtTag
    @SerializedName(value  = "KeyName" , alternate = {"Id","Tag","ExtTag"})
    public String KeyName;
    public int SelectType;
    public String Type;
    @SerializedName(value  = "Children",alternate = "FilterUnions")
    public ArrayList<FilterChildItem> Children;

    public FilterItem(){
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * jsonObject must not be null. optInt and optString give 0 or "" for missing keys, so KeyName is
     * never null here. It is "" when both Tag and ExtTag are missing or empty.
     */
    public FilterItem(JSONObject jsonObject){
        OrderId = jsonObject.optInt("Id");
        Name = jsonObject.optString("Name");
        SelectType = jsonObject.optInt("SelectType");
        // Example: Tag "" with ExtTag "a" gives KeyName "a"; ExtTag is read only when Tag is
        // missing or empty.
        KeyName = jsonObject.optString("Tag");
        if (StringUtil2.isEmpty(KeyName)){
            KeyName = jsonObject.optString("ExtTag");
        }
        // optJSONArray gives null for a missing or non-array value, and getChildren then returns
        // an empty list, so Children is never null on this path.
        Children = getChildren(jsonObject.optJSONArray("FilterUnions"));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private ArrayList<FilterChildItem> getChildren(JSONArray jsonArray) {
        ArrayList<FilterChildItem> childs = new ArrayList<>();
        if (jsonArray != null){
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject childObj = jsonArray.optJSONObject(j);
                // A non-object element yields null here and still adds a child whose fields stay
                // at their defaults.
                FilterChildItem filterChildItem = new FilterChildItem(childObj);
                childs.add(filterChildItem);
            }
        }
        return  childs;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem){
            FilterItem filterItem = (FilterItem)obj;
            if (filterItem.KeyName != null && filterItem.KeyName.equals(KeyName)){
                return  true;
            }

        }
        return  false;
    }
}
