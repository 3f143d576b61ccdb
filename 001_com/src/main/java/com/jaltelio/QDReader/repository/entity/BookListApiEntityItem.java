/*
 * Copies one book-list record from a JSONObject into public fields, each read from the key of the
 * same name. A null argument leaves every field at its Java default, and absent keys become 0 or
 * "" through the opt* lookups.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public  class BookListApiEntityItem {
    public long ownerId;
    public long id;
    public String bookListName;
    public String bookListDescription;
    public String ownerDescription;
    public int type;
    public int delFlag;
    public int checkFlag;
    public int showFlag;
    public long createTime;
    public long updateTime;
    public long showTime;
    public String label;

    public BookListApiEntityItem(JSONObject json) {
        if(json==null){
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }
        ownerId = json.optLong("ownerId");
        id = json.optLong("id");
        bookListName = json.optString("bookListName");
        bookListDescription = json.optString("bookListDescription");
        ownerDescription = json.optString("ownerDescription");
        type = json.optInt("type");
        delFlag = json.optInt("delFlag");
        checkFlag = json.optInt("checkFlag");
        showFlag = json.optInt("showFlag");
        // The three times are kept as raw long values exactly as received, with no conversion.
        createTime = json.optLong("createTime");
        updateTime = json.optLong("updateTime");
        showTime = json.optLong("showTime");
        label = json.optString("label");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

}
