/*
 * Holds one book row of a ranking list, read from a server JSON object. Extra context such as
 * position, rank, site and book type is not in the JSON and is filled in by the caller through
 * setters. Two items count as equal when both book id and book name match, and hashCode uses the
 * same two fields.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

public class RankingBookItem {
    protected long bookId;
    protected String bookName;
    protected long authorId;
    protected String authorName;
    protected int extraValue;
    protected String extraName;
    protected String status;
    protected int totalReader;
    protected int totalPlayer;
    protected int totalWords;
    protected int topNo;
    protected int categoryId;
    protected String categoryName;
    protected String statId;
    protected int bookType;
    protected int pos;

    protected int rankId;
    protected int siteId;
    protected int extType;

    protected int bookLevel;
    protected String sp;

    /**
     * A null argument skips every read, leaving numbers at 0 and strings, statId included, at
     * null. Missing keys give 0 or an empty string.
     */
    public RankingBookItem(JSONObject jsonBookItem) {
        if (jsonBookItem != null) {
            bookId = jsonBookItem.optLong("BookId");
            bookName = jsonBookItem.optString("BookName");
            authorId = jsonBookItem.optLong("AuthorId");
            authorName = jsonBookItem.optString("Author");
            extraValue = jsonBookItem.optInt("ExtraValue");
            extraName = jsonBookItem.optString("ExtraName");
            status = jsonBookItem.optString("BookStatus");
            totalReader = jsonBookItem.optInt("BssReadTotal");
            totalPlayer = jsonBookItem.optInt("PlayCount");
            totalWords = jsonBookItem.optInt("WordsCount");
            topNo = jsonBookItem.optInt("TopNo");
            categoryId = jsonBookItem.optInt("CategoryId");
            categoryName = jsonBookItem.optString("CategoryName");
            // The JSON does not supply this; every parsed item gets the same fixed value until
            // setStatId replaces it.
            statId = "paihangbang";
            bookLevel = jsonBookItem.optInt("BookLevel");
            sp = jsonBookItem.optString("Sp");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RankingBookItem) {
            return this.bookId == ((RankingBookItem) obj).bookId && this.bookName.equals(((RankingBookItem) obj).bookName);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its two halves, then mixes in the name hash
        // with the multiplier 31. A null name counts as 0. This uses the same fields as equals.
        int result = (int) (bookId ^ (bookId >>> 32));
        result = 31 * result + (bookName != null ? bookName.hashCode() : 0);
        return result;
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        // A null or empty author name reads as "".
        return StringUtil2.isEmpty(authorName) ? "" : authorName;
    }

    public String getStatus() {
        return status;
    }

    public int getTopNo() {
        return topNo;
    }

    public String getExtraName() {
        return extraName;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public int getTotalReader() {
        return totalReader;
    }

    public int getTotalPlayer() {
        return totalPlayer;
    }

    public int getTotalWords() {
        // A negative word count reads as 0.
        return Math.max(0, totalWords);
    }

    public int getBookType() {
        return bookType;
    }

    /**
     * Book type, position, rank, site and ext type are not in the JSON, so they stay 0 unless
     * these setters are called.
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    public String getSp() {
        return sp;
    }

    public int getBookLevel() {
        return bookLevel;
    }

    public void setBookLevel(int bookLevel) {
        this.bookLevel = bookLevel;
    }
}
