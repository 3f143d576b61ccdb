/*
 * Book record with private fields reached only through getters and setters, built either empty or
 * from a JSON object. The JSON constructor reads twelve keys: the ids, names, status, read total,
 * category, description, recommendation reason and word count. SiteId and Pos are not read from
 * JSON and change only through their setters. Being Serializable, instances write all fields,
 * including any never assigned.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.io.Serializable;

import org.json.JSONObject;

@Deprecated
public class BookStoreRecommendItem implements Serializable {
    /**
     * Fields are private, unlike the other store entities in this package, so callers must go
     * through the accessors below rather than assigning directly.
     */
    private String AlgInfo;
    private long AuthorId;
    private String AuthorName;
    private long BookId;
    private int SiteId;

    private String BookName;
    private String BookStatus;
    private long BssReadTotal;
    private int CategoryId;
    private String CategoryName;
    private String Description;
    private String RecReason;
    private int WordsCount;
    private int Pos;

    private String Col;


    /**
     * Leaves every field at its Java default: strings null and numbers 0.
     */
    public BookStoreRecommendItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * jSONObject must be non-null, because there is no null check before the first optString.
     * Missing keys become empty strings for text fields and 0 for numeric ones; for example,
     * {"BookId":5} yields BookId 5, BookName "" and WordsCount 0.
     */
    public BookStoreRecommendItem(JSONObject jSONObject) {
        this.AlgInfo = jSONObject.optString("AlgInfo");
        this.AuthorId = jSONObject.optLong("AuthorId");
        this.AuthorName = jSONObject.optString("AuthorName");
        this.BookId = jSONObject.optLong("BookId");
        this.BookName = jSONObject.optString("BookName");
        this.BookStatus = jSONObject.optString("BookStatus");
        // Read as a long, so a large read total is kept without int truncation.
        this.BssReadTotal = jSONObject.optLong("BssReadTotal");
        // CategoryId comes from its own key and is independent of CategoryName; either can be
        // present without the other.
        this.CategoryId = jSONObject.optInt("CategoryId");
        this.CategoryName = jSONObject.optString("CategoryName");
        this.Description = jSONObject.optString("Description");
        this.RecReason = jSONObject.optString("RecReason");
        this.WordsCount = jSONObject.optInt("WordsCount");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getAlgInfo() {
        return AlgInfo;
    }

    public void setAlgInfo(String AlgInfo) {
        this.AlgInfo = AlgInfo;
    }

    public long getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(long AuthorId) {
        this.AuthorId = AuthorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long BookId) {
        this.BookId = BookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

    public int getWordsCount() {
        return WordsCount;
    }

    public void setWordsCount(int WordsCount) {
        this.WordsCount = WordsCount;
    }

    public String getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(String BookStatus) {
        this.BookStatus = BookStatus;
    }

    public long getBssReadTotal() {
        return BssReadTotal;
    }

    public void setBssReadTotal(long BssReadTotal) {
        this.BssReadTotal = BssReadTotal;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getRecReason() {
        return RecReason;
    }

    public void setRecReason(String RecReason) {
        this.RecReason = RecReason;
    }

    /**
     * Neither constructor sets Pos or SiteId, so both read 0 until the matching setter runs.
     */
    public int getPos() {
        return Pos;
    }

    public void setPos(int pos) {
        Pos = pos;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }
}
