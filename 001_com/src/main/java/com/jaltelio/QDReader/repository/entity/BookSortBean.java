package com.jaltelio.QDReader.repository.entity;

import org.json.JSONObject;

/**
 * One ranking order of a search result list ("SortConfig"): its name and the id sent to ask for it.
 */
public class BookSortBean {

    private int sortId;
    private String sortName;

    public BookSortBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            sortId = jsonObject.optInt("SortId");
            sortName = jsonObject.optString("SortName");
        }
    }

    public int getSortId() {
        return sortId;
    }

    public String getSortName() {
        return sortName;
    }
}
