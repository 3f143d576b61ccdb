/*
 * Builds a square ad entry from JSON: the base book fields plus category, sender name and id, send
 * amount and a sub type. Missing keys and a null object both fall back to -1 ids, a zero amount,
 * empty strings, and type and sub type 1.
 */
package com.jaltelio.QDReader.component.entity.HourHongBao;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class HourHongBaoSquareAdItem extends HourHongBaoBaseItem {

    //sender
    private String senderName;
    private int sendAmount;
    private int subType;
    private long senderId;

    private String qdBookCategory;

    /**
     * The index is stored only on the JSON path; with null JSON it keeps the field default 0.
     */
    public HourHongBaoSquareAdItem(JSONObject json, int index) {
            if (json != null) {
                type = json.optInt("Type", 1);
                qdBookId = json.optLong("BookId", -1);
                qdBookName = json.optString("BookName", "");
                qdBookType = json.optInt("BookType", BOOKTYPE_TEXT);
                qdBookAuthor = json.optString("AuthorName", "");
                qdBookCategory = json.optString("CategoryName", "");
                senderName = json.optString("SendUserName", "");
                senderId = json.optLong("SendUserId", -1);
                sendAmount = json.optInt("SendAmount", 0);
                subType = json.optInt("SubType", 1);
                // optString without a fallback yields "" for a missing key. The null-JSON branch
                // never assigns qdBookDescription, so it stays null there.
                qdBookDescription = json.optString("Description");
                this.index = index;
            } else {
                type = 1;
                qdBookId = -1;
                qdBookName = "";
                qdBookType = BOOKTYPE_TEXT;
                qdBookAuthor = "";
                qdBookCategory = "";
                senderName = "";
                senderId = -1;
                sendAmount = 0;
                subType = 1;
            }
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSendAmount() {
        return sendAmount;
    }

    public int getSubType() {
        return subType;
    }

    public String getBookCategory() {
        return qdBookCategory;
    }

    public long getSenderId() {
        return senderId;
    }
}
