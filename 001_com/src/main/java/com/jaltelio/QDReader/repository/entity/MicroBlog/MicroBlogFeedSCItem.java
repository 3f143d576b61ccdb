/*
 * Summarises a special column from JSON: its id from "ColumnId", the first book id from "BookIds",
 * a title and a short description. bookId stays 0 when the array is missing or empty. With a null
 * json the strings stay null and the ids stay 0.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.android.internal.util.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogFeedSCItem {
    private long scId;
    private long bookId;
    private String scName;
    private String scIntro;

    public MicroBlogFeedSCItem(JSONObject json) {
        if (json != null) {
            scId = json.optLong("ColumnId", 0L);
            JSONArray bookIdArray = json.optJSONArray("BookIds");
            if (bookIdArray != null && bookIdArray.length() > 0) {
                bookId = bookIdArray.optLong(0);
            }
            scName = json.optString("Title", "");
            scIntro = json.optString("ShortDes", "");
        }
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
