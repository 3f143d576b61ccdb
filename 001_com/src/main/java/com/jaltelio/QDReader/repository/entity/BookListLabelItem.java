/*
 * A book-list label read from the Id, Name, Des and BookListCount keys of a JSONObject, which must
 * be non-null. CategoryId, groupId and firstOfGroup keep their defaults until callers set them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public  class BookListLabelItem {
    public Long Id;
    public String Name;
    public int BookListCount;
    public String Des;
    public int CategoryId = 1;

    public int groupId = 0;//是否是同一组
    public boolean firstOfGroup = false; // 判断是否是每组第一列

    public BookListLabelItem(JSONObject json) {
        Id = json.optLong("Id");
        Name = json.optString("Name");
        Des = json.optString("Des");
        BookListCount = json.optInt("BookListCount");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
