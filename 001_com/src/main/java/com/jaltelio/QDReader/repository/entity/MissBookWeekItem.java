/*
 * Copies one book's listing fields from a JSON object into public fields.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONObject;

public class MissBookWeekItem {
    public long BookId;
    public String BookName;
    public String Author;
    public String Description;
    public String CategoryName;
    public int WordsCount;
    public String BookStatus;
    public String PicUrl;
    public int CategoryId;

    public MissBookWeekItem(JSONObject jsonObject) {
        // A null object leaves numbers at 0 and strings null. With an object, the opt calls turn
        // missing keys into 0 or an empty string instead of throwing.
        if (jsonObject != null) {
            try {
                BookId = jsonObject.optLong("BookId");
                BookName = jsonObject.optString("BookName");
                Author = jsonObject.optString("Author");
                Description = jsonObject.optString("Description");
                CategoryName = jsonObject.optString("CategoryName");
                WordsCount = jsonObject.optInt("WordsCount");
                BookStatus = jsonObject.optString("BookStatus");
                PicUrl = jsonObject.optString("PicUrl");
                CategoryId = jsonObject.optInt("CategoryId");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
