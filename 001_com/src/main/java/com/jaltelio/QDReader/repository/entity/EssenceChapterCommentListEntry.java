/*
 * Holds one stored page of comments for a book chapter. The Cursor constructor takes the ids and
 * creation time from a database row and reads the jsonContent column as JSON; the JSONObject
 * constructor reads only the JSON. In both cases parseFromJSON turns TotalCount into the count and
 * DataList into ChapterCommentItem objects. parseToJSON writes the same two keys back in the shape
 * parseFromJSON reads, so a list can be stored and reloaded.
 */
package com.jaltelio.QDReader.repository.entity;

import android.database.Cursor;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssenceChapterCommentListEntry {
    private int id;
    private long qdBookId;
    private long chapterId;
    private int totalCount;
    private ArrayList<ChapterCommentItem> chapterCommentItems;
    private long createTime;

    public EssenceChapterCommentListEntry() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Columns are looked up by name. The row fields are set before parsing, so a JSON failure is
     * only logged and still leaves id, book, chapter and time filled, with totalCount 0 and the
     * list null.
     */
    public EssenceChapterCommentListEntry(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        qdBookId = cursor.getLong(cursor.getColumnIndex("qdBookId"));
        chapterId = cursor.getLong(cursor.getColumnIndex("chapterId"));
        String strJSON = cursor.getString(cursor.getColumnIndex("jsonContent"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        try {
            JSONObject jsonObject = new JSONObject(strJSON);
            parseFromJSON(jsonObject);
        } catch (JSONException e) {
            Logger.exception(e);
        }
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Only the JSON part is filled, so id, qdBookId, chapterId and createTime stay 0 until their
     * setters are called.
     */
    public EssenceChapterCommentListEntry(JSONObject jsonObject) {
        parseFromJSON(jsonObject);
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null object changes nothing. totalCount comes straight from TotalCount, or 0 if that key
     * is missing, whatever the list length is.
     */
    public void parseFromJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setTotalCount(jsonObject.optInt("TotalCount"));

                JSONArray commentList = jsonObject.optJSONArray("DataList");
                // The list is replaced only when DataList is an array; otherwise any earlier list
                // is kept.
                if (commentList != null) {
                    int length = commentList.length();

                    JSONObject commentObj;
                    setChapterCommentItems(new ArrayList<ChapterCommentItem>());
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws on a non-object element, and the catch stops the
                        // loop. For example, with three elements where the second is a string, the
                        // list keeps one item.
                        commentObj = commentList.getJSONObject(i);
                        getChapterCommentItems().add(new ChapterCommentItem(commentObj));
                    }
                }
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * DataList is always written, as an empty array when the list is null or empty. Reading that
     * output back gives an empty list, not null.
     */
    public JSONObject parseToJSON() {
        JSONObject ret = new JSONObject();

        try {
            ret.put("TotalCount", totalCount);
            JSONArray commentList = new JSONArray();
            if (chapterCommentItems != null && chapterCommentItems.size() > 0) {
                for (ChapterCommentItem item : chapterCommentItems) {
                    commentList.put(item.parseToJSON());
                }
            }
            ret.put("DataList", commentList);
        } catch (JSONException e) {
            Logger.exception(e);
        }

        return ret;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getQdBookId() {
        return qdBookId;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the live list itself, which parseFromJSON adds to through this getter.
     */
    public ArrayList<ChapterCommentItem> getChapterCommentItems() {
        return chapterCommentItems;
    }

    public void setChapterCommentItems(ArrayList<ChapterCommentItem> chapterCommentItems) {
        this.chapterCommentItems = chapterCommentItems;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
