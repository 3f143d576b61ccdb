/*
 * Describes one book in a listing and can be filled two ways: Gson uses the SerializedName
 * mappings, and the JSONObject constructor reads the same keys by hand. A null JSON object routes
 * to defaultInit. The two paths give the same key precedence for Status, but not for the word
 * count.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

public class BookPartItem {

    /**
     * Gson maps the JSON key BookId onto QDBookId; the hand-written constructor reads that same
     * key.
     */
    @SerializedName("BookId")
    protected long QDBookId;
    protected String BookName;
    protected int BookType;
    protected String Description;
    protected String AuthorName;
    protected String CategoryName;
    /**
     * Gson takes Status first and accepts ActionStatusString as an alternate, but the JSON
     * constructor reads only ActionStatusString.
     */
    @SerializedName(value = "Status", alternate = "ActionStatusString")
    protected String Status;
    /**
     * Gson's primary key here is WordsCount, with WordCount as the alternate. The JSON constructor
     * does the reverse: it tries WordCount first.
     */
    @SerializedName(alternate = "WordCount", value = "WordsCount")
    protected int WordsCount;
    protected int ReaderCount;
    protected int ChapterCount;
    protected int BookLevel;
    /**
     * Stored as DiscountType but read back through getInterestType, matching the InterestType key.
     */
    @SerializedName("InterestType")
    protected int DiscountType;

    public BookPartItem(JSONObject json) {
        if (json != null) {
            // -1 marks a missing id, the same value defaultInit uses.
            QDBookId = json.optLong("BookId", -1);
            BookType = json.optInt("BookType", QDBookType.TEXT.getValue());
            BookName = json.optString("BookName", "");
            Description = json.optString("Description", "");
            AuthorName = json.optString("AuthorName", "");
            CategoryName = json.optString("CategoryName", "");
            Status = json.optString("ActionStatusString", "");
            WordsCount = json.optInt("WordCount",0);
            // A missing, zero or negative WordCount falls back to WordsCount. For example,
            // {"WordCount":0,"WordsCount":1200} gives 1200, while {"WordCount":800} gives 800 and
            // never looks at WordsCount.
            if(WordsCount<=0){
                WordsCount = json.optInt("WordsCount", 0);
            }
            ReaderCount = json.optInt("ReaderCount", 0);
            ChapterCount = json.optInt("ChapterCount", 0);
            BookLevel = json.optInt("BookLevel", 0);
            DiscountType = json.optInt("InterestType", 0);
        } else {
            defaultInit();
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Runs only when the constructor gets null JSON. ChapterCount, BookLevel and DiscountType are
     * not touched here, so they stay at Java's default of 0.
     */
    protected void defaultInit() {
        QDBookId = -1;
        BookType = QDBookType.TEXT.getValue();
        BookName = "";
        AuthorName = "";
        Description = "";
        CategoryName = "";
        Status = "";
        WordsCount = 0;
        ReaderCount = 0;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public long getQDBookId() {
        return QDBookId;
    }

    public void setQDBookId(long QDBookId) {
        this.QDBookId = QDBookId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    /**
     * Returns the empty string whenever StringUtil2.isEmpty reports the stored author as empty, so
     * callers receive "" instead of the stored empty value.
     */
    public String getAuthorName() {
        if (StringUtil2.isEmpty(AuthorName))
            return "";
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        this.AuthorName = authorName;
    }

    public int getWordsCount() {
        return WordsCount;
    }

    public void setWordsCount(int wordsCount) {
        WordsCount = wordsCount;
    }

    public String getStatus() {
        return Status;
    }

    public int getReaderCount() {
        return ReaderCount;
    }

    public int getBookType() {
        return BookType;
    }

    public void setBookType(int bookType) {
        BookType = bookType;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public int getBookLevel() {
        return BookLevel;
    }

    public void setBookLevel(int bookLevel) {
        BookLevel = bookLevel;
    }

    public int getInterestType() {
        return DiscountType;
    }
}
