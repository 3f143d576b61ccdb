package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

/**
 * One book of the weekly missing-book notice list: the book, its author, category, state, word
 * count and cover, read from the same item keys as the list's current entity
 * (repository.entity.MissBookWeekItem). A null object leaves every field unset. tags (read by
 * MissBookWeekAdapter) is not read: no key for it stands in the answer's known keys.
 */
public class MissBookItem {
    public long bookId;
    public String bookName;
    public String author;
    public String description;
    public String category;
    public int wordCount;
    public String status;
    public String coverUrl;
    public String tags;

    public MissBookItem(JSONObject json) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (json != null) {
            try {
                bookId = json.optLong("BookId");
                bookName = json.optString("BookName");
                author = json.optString("Author");
                description = json.optString("Description");
                category = json.optString("CategoryName");
                wordCount = json.optInt("WordsCount");
                status = json.optString("BookStatus");
                coverUrl = json.optString("PicUrl");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }
}
