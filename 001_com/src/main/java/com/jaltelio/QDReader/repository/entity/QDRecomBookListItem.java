/*
 * Holds one recommended book list: id, name, description, author, counts, collect and self-create
 * flags, type label and tag, update time, and its books. Gson fills fields carrying SerializedName
 * from capitalized JSON keys, while fields without it map by their own names or are set by hand
 * parsers such as QDRecomActionItem. Plain getters and setters expose most fields, and the nested
 * Books class holds one book's id and name.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class QDRecomBookListItem {
    public String GroupName;
    public int Pos;
    public int mPro;
    public long mListId;
    @SerializedName("UserId")
    public long userId;
    /**
     * Protected with no setter, so only Gson, subclasses or code in this package can set it.
     */
    @SerializedName("UpdateTime")
    protected long mUpdateTime;
    @SerializedName("Id")
    public long mBookCellId;
    @SerializedName("Name")
    public String mBookCellName;
    @SerializedName("Des")
    public String mBookCellDesc;
    @SerializedName("CollectCount")
    public long mCollectCount;
    /**
     * Has no SerializedName, so Gson looks for a key named "mCommentCount"; QDRecomActionItem
     * fills it by hand.
     */
    public long mCommentCount;
    public int isCollect;
    public int mIsSelfCreate;
    @SerializedName("AuthorHeadImg")
    public String mAuthorHeadUrl;
    @SerializedName("AuthorName")
    public String mAuthorName;
    @SerializedName("BookCount")
    public long mBookCount;
    /**
     * This and mBookListType have no SerializedName either; QDRecomActionItem sets both from the
     * same "bookListType" key.
     */
    public String mBookListLabel;
    public String mBookListType;
    public int mBookTag;
    @SerializedName("Books")
    public List<Books> mBooks = new ArrayList<>();
    /**
     * A single current book kept apart from mBooks; QDRecomActionItem points it at the last book
     * it parses.
     */
    public Books mBook = new Books();

    public String getAuthorHeadUrl() {
        return mAuthorHeadUrl;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public Books getBook() {
        return mBook;
    }

    public String getBookCellDesc() {
        return mBookCellDesc;
    }

    public long getBookCellId() {
        return mBookCellId;
    }

    public String getBookCellName() {
        return mBookCellName;
    }

    public long getBookCount() {
        return mBookCount;
    }

    public String getBookListLabel() {
        return mBookListLabel;
    }

    public String getBookListType() {
        return mBookListType;
    }

    public int getBookTag() {
        return mBookTag;
    }

    public List<Books> getBooks() {
        return mBooks;
    }

    public long getCollectCount() {
        return mCollectCount;
    }

    public long getCommentCount() {
        return mCommentCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsSelfCreate() {
        return mIsSelfCreate;
    }

    public int getPro() {
        return mPro;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setAuthorHeadUrl(String dtoAuthorHeadUrl) {
        mAuthorHeadUrl = dtoAuthorHeadUrl;
    }

    public void setAuthorName(String dtoAuthorName) {
        mAuthorName = dtoAuthorName;
    }

    public void setBook(Books book) {
        mBook = book;
    }

    public void setBookCellDesc(String dtoBookCellDesc) {
        mBookCellDesc = dtoBookCellDesc;
    }

    public void setBookCellId(long dtoBookCellId) {
        mBookCellId = dtoBookCellId;
    }

    public void setBookCellName(String dtoBookCellName) {
        mBookCellName = dtoBookCellName;
    }

    public void setBookCount(long dtoBookCount) {
        mBookCount = dtoBookCount;
    }

    public void setBookListLabel(String dtoBookListLabel) {
        mBookListLabel = dtoBookListLabel;
    }

    public void setBookListType(String dtoBookListType) {
        mBookListType = dtoBookListType;
    }

    public void setBookTag(int dtoBookTag) {
        mBookTag = dtoBookTag;
    }

    public void setBooks(List<Books> dtoBooks) {
        mBooks = dtoBooks;
    }

    public void setCollectCount(long dtoCollectCount) {
        mCollectCount = dtoCollectCount;
    }

    public void setCommentCount(long dtoCommentCount) {
        mCommentCount = dtoCommentCount;
    }

    public void setIsCollect(int dtoIsCollect) {
        isCollect = dtoIsCollect;
    }

    public void setIsSelfCreate(int dtoIsSelfCreate) {
        mIsSelfCreate = dtoIsSelfCreate;
    }

    public void setPro(int dtoPro) {
        mPro = dtoPro;
    }

    public void setUserId(long dtoUserId) {
        userId = dtoUserId;
    }

    /**
     * Only mBookId and mBookName map from "BookId" and "BookName"; GroupName, Pos and mListId map
     * by their field names if such keys appear.
     */
    public static class Books {
        public String GroupName;
        public int Pos;
        public long mListId;
        @SerializedName("BookId")
        public long mBookId;
        @SerializedName("BookName")
        public String mBookName;

        public Books() {
        }
    }

    /**
     * Assigns a new Books to mBook, like its field initializer, so a freshly built item starts
     * with a non-null mBook.
     */
    public QDRecomBookListItem() {
        AppMethodBeat.i(115425);
        mBook = new Books();
        AppMethodBeat.o(115425);
    }
}
