/*
 * Holds a book summary that can arrive under several key spellings. Gson maps each field from its
 * primary SerializedName or any listed alternate, while the JSONObject constructor reads one fixed
 * key per field. The string getters replace values that StringUtil2.isEmpty flags with an empty
 * string. getBookType replaces non-positive types with the text book type, so readers get the same
 * defaults whichever path filled the object.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

public class BookInfoItem {
    @SerializedName(value = "BookId", alternate = "bookId")
    public long bookId;
    @SerializedName(value = "BookName", alternate = "bookName")
    public String bookName;
    @SerializedName(value = "Description", alternate = {"description", "Desc"})
    public String description;
    @SerializedName(value = "CategoryName", alternate = "categoryName")
    public String categoryName;
    @SerializedName(value = "ActionStatus", alternate = {"bookStatus","BookStatus"})
    public String bookStatus;
    @SerializedName(value = "WordCount", alternate = {"wordsCount","WordsCount"})
    public long wordsCount;
    @SerializedName(value = "AuthorName", alternate = "authorName")
    public String authorName;
    @SerializedName(value = "BookType", alternate = "bookType")
    public int bookType;
    @SerializedName(value = "BookLevel", alternate = "bookLevel")
    public int BookLevel;
    /**
     * Col is filled from the StatId key on both paths and has no getter here.
     */
    @SerializedName(value= "StatId")
    public String Col;

    public BookInfoItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
            return;
        }
        // Reads only the lower-camel keys. An object that uses BookId instead of bookId leaves
        // bookId at 0 on this path, although Gson would accept either spelling.
        bookId = jsonObject.optLong("bookId");
        bookName = jsonObject.optString("bookName");
        description = jsonObject.optString("description");
        categoryName = jsonObject.optString("categoryName");
        bookStatus = jsonObject.optString("bookStatus");
        wordsCount = jsonObject.optLong("wordsCount");
        authorName = jsonObject.optString("authorName");
        // Unlike the lines above, these three read the capitalized keys. A missing BookType falls
        // back to the text book type value rather than 0.
        bookType = jsonObject.optInt("BookType", QDBookType.TEXT.getValue());
        BookLevel = jsonObject.optInt("BookLevel");
        Col = jsonObject.optString("StatId");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        // Callers can use the result without a null check. The same pattern applies to the other
        // string getters below.
        return StringUtil2.isEmpty(bookName) ? "" : bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getDescription() {
        return StringUtil2.isEmpty(description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryName() {
        return StringUtil2.isEmpty(categoryName) ? "" : categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBookStatus() {
        return StringUtil2.isEmpty(bookStatus) ? "" : bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public long getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(long wordsCount) {
        this.wordsCount = wordsCount;
    }

    public String getAuthorName() {
        return StringUtil2.isEmpty(authorName) ? "" : authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getBookType() {
        // A stored 0 or negative type reads as the text book type, while positive values pass
        // through; the field keeps the raw value. Example: Gson fills bookType with 0 when no type
        // key arrives, and this getter returns QDBookType.TEXT's value.
        return bookType <= 0 ? QDBookType.TEXT.getValue() : bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getBookLevel() {
        return BookLevel;
    }

    public void setBookLevel(int bookLevel) {
        BookLevel = bookLevel;
    }
}
