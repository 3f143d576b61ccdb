/*
 * Represents one feed entry read from a JSON object, with numeric type fields, a time and three
 * nested items. A null object, or the no-argument constructor, leaves the numbers at 0, the
 * references null and isEmpty false.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.BookInfoItem;
import com.jaltelio.QDReader.repository.entity.BookListApiEntityItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class FeedItem {
    public int opType;
    public int type;
    public long time;
    public SpecialColumnItem columnBaseResponse;
    public BookListApiEntityItem bookListApiEntity;
    public BookInfoItem bookInfo;
    public boolean isEmpty = false;

    public FeedItem(){
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    };

    public FeedItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt and optLong give 0 for a missing or non-numeric key, so absent values read as
            // 0 instead of failing.
            opType = jsonObject.optInt("opType");
            type = jsonObject.optInt("type");
            time = jsonObject.optLong("time");
            // optJSONObject gives null for a missing or non-object key, and that null goes
            // unchanged to the nested constructor.
            columnBaseResponse = new SpecialColumnItem(jsonObject.optJSONObject("columnBaseResponse"), 0);
            bookListApiEntity = new BookListApiEntityItem(jsonObject.optJSONObject("bookListApiEntity"));
            bookInfo = new BookInfoItem(jsonObject.optJSONObject("bookInfo"));
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
