package com.jaltelio.QDReader.repository.entity;

import org.json.JSONObject;

/**
 * One category the user may pick as a reading preference, read from an object of the options
 * array ("id", "name"). categoryType tells where it is picked: 0 the new-user guide, 1 settings.
 * A null object leaves id 0 and an empty name.
 */
public class ChooseCategoryItem {

    private long id;
    private String name = "";
    private int categoryType;

    public ChooseCategoryItem(JSONObject json, int categoryType) {
        this.categoryType = categoryType;
        if (json != null) {
            id = json.optLong("id");
            name = json.optString("name");
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategoryType() {
        return categoryType;
    }
}
