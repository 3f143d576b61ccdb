/*
 * Holds a list of Review objects and their total count for one book chapter, loaded either from a
 * database row or from JSON. The Cursor constructor reads the id, book, chapter and creation time
 * columns, then parses the jsonContent column through fillFromJson. toJson writes back only the
 * count and the list, so the row columns stay outside that JSON, and JSON errors are logged
 * through QDLog.
 */
package com.jaltelio.QDReader.components.entity;

import android.database.Cursor;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssenceReviewInfo {
    private long bookId;
    private long chapterId;
    private int totalCount;
    private int recordId;
    private ArrayList<Review> reviews;
    private long createTime;

    public EssenceReviewInfo() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public EssenceReviewInfo(Cursor cursor) {
        recordId = cursor.getInt(cursor.getColumnIndex("id"));
        bookId = cursor.getLong(cursor.getColumnIndex("qdBookId"));
        chapterId = cursor.getLong(cursor.getColumnIndex("chapterId"));
        String jsonContent = cursor.getString(cursor.getColumnIndex("jsonContent"));
        createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        // If jsonContent fails to parse, the error is logged and the object keeps the column
        // values with totalCount 0 and reviews null.
        try {
            fillFromJson(new JSONObject(jsonContent));
        } catch (JSONException e) {
            QDLog.exception(e);
        }
    }

    public void fillFromJson(JSONObject json) {
        if (json != null) {
            try {
                setTotalCount(json.optInt("TotalCount"));
                JSONArray jsonArray = json.optJSONArray("EssenceReviewList");
                // The list is replaced only when EssenceReviewList is an array. JSON with
                // TotalCount 3 and no list sets totalCount to 3 and leaves any earlier reviews
                // untouched.
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    setReviews(new ArrayList<Review>());
                    for (int i = 0 ; i <  size ; i++) {
                        // getJSONObject throws for an element that is not an object; the catch
                        // below then ends the loop and keeps the reviews added before it.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        getReviews().add(new Review(jsonObject));
                    }
                }
            } catch (JSONException e) {
                QDLog.exception(e);
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("TotalCount", this.totalCount);
            JSONArray jsonArray = new JSONArray();
            // A null or empty list still yields an empty EssenceReviewList array, so passing this
            // output to fillFromJson sets an empty list instead of keeping the old reviews.
            if (this.reviews != null && reviews.size() > 0) {
                for(Review review : reviews) {
                    jsonArray.put(review.toJson());
                }
            }
            json.put("EssenceReviewList", jsonArray);
        } catch (JSONException e) {
            QDLog.exception(e);
        }
        return json;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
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

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }
}
