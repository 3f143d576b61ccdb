package com.jaltelio.QDReader.repository.entity.homepage;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A home-page section of the user's columns: the total count, and the first few columns.
 */
public class ColumnBean {

    @SerializedName("Count")
    private int count;
    @SerializedName("ColumnList")
    private List<ColumnListBean> columnList;

    public int getCount() {
        return count;
    }

    public List<ColumnListBean> getColumnList() {
        return columnList;
    }
}
