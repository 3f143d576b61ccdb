/*
 * Reads one column entry from a JSON object in the constructor and exposes the values read-only,
 * with no setters to change them later.
 */
package com.jaltelio.QDReader.component.entity.MicroBlog;

import com.android.internal.util.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专栏Item
 */
public class MicroBlogFeedSCItem {

    private long scId;
    private String scName;
    private String scIntro;
    private long bookId;

    /**
     * A null object leaves every field at its default, 0 for the ids and null for the strings,
     * while a non-null object gives empty strings for missing texts.
     */
    public MicroBlogFeedSCItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            scId = jsonObject.optLong("ColumnId", 0);
            // Only the first element of BookIds is kept: [501, 502] gives bookId 501, and an empty
            // or absent array leaves it at 0.
            JSONArray jsonArray = jsonObject.optJSONArray("BookIds");
            if (jsonArray != null && jsonArray.length() > 0) {
                bookId = jsonArray.optLong(0);
            }
            scName = jsonObject.optString("Title", "");
            scIntro = jsonObject.optString("ShortDes", "");
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }


    public long getScId() {
        return scId;
    }

    public String getScName() {
        return scName;
    }

    public String getScIntro() {
        return scIntro;
    }

    public long getBookId() {
        return bookId;
    }
}
