/*
 * Describes one book in a list, with its JSON keys bound through SerializedName. Three extra
 * fields, circle id, position and circle type, are marked Exclude and set through setters. Fields
 * start at null or zero, and the getters return them unchanged.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.json.Exclude;

public class ListBookItem {

    /**
     * The SerializedName string, not the Java field name, must match the JSON key. Renaming a
     * field is therefore safe, while editing the annotation value changes what gets parsed.
     */
    @SerializedName("StatId")
    private String mStatId;

    @SerializedName("BookId")
    private long mBookId;

    @SerializedName("BookName")
    private String mBookName;

    @SerializedName("ReadingCount")
    private int mReadingCount;

    @SerializedName("BookType")
    private int mBookType;

    @SerializedName("CategoryName")
    private String mCategoryName;

    /**
     * There is no setter for the word count, so within this class it is only filled when an
     * instance is deserialized.
     */
    @SerializedName("WordCount")
    private int mWordCount;
    @SerializedName("BookLevel")
    private int mBookLevel;

    @Exclude
    private long mCircleId;

    @Exclude
    private int mPos;
    @Exclude
    private int mCircleType;

    public ListBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * This accessor pair keeps the m prefix in its names, unlike the other accessors, and callers
     * use getmBookLevel as spelled.
     */
    public int getmBookLevel() {
        return mBookLevel;
    }

    public void setmBookLevel(int mBookLevel) {
        this.mBookLevel = mBookLevel;
    }

    public long getBookId() {
        return mBookId;
    }

    public void setBookId(long bookId) {
        mBookId = bookId;
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String bookName) {
        mBookName = bookName;
    }

    public int getReadingCount() {
        return mReadingCount;
    }

    public void setReadingCount(int readingCount) {
        mReadingCount = readingCount;
    }

    public String getStatId() {
        return mStatId;
    }

    public void setStatId(String statId) {
        mStatId = statId;
    }

    public int getBookType() {
        return mBookType;
    }

    public void setBookType(int bookType) {
        mBookType = bookType;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public long getCircleId() {
        return mCircleId;
    }

    public void setCircleId(long mCircleId) {
        this.mCircleId = mCircleId;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public void setCircleType(int circleType) {
        mCircleType = circleType;
    }

    public int getCircleType() {
        return mCircleType;
    }
}
