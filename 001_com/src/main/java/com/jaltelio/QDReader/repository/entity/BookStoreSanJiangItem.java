/*
 * Book entry parsed from JSON. It derives one latest chapter (id, name, time) by comparing two
 * update times, and that derived chapter is what changeToBookItem copies into a BookItem. Equality
 * uses the book id together with the name. isFirstItemInSection, timeStr and
 * add_to_bookshelf_success keep their initial values until callers change them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.BookManager;

import org.json.JSONObject;

public class BookStoreSanJiangItem {

    public long QDBookId;
    private int IsOffline;

    public String BookName, AuthorName, Cover, BookStatus, BookCategory, RecommendReason, BookDescription;
    public int CategoryId, BookWords;
    public String LastUpdateChapterName,  LastVipUpdateChapterName, LastChapterName;
    public long LastChapterUpdateTime,  LastVipChapterUpdateTime, LastChapterId;

    public long LastChapterTime,  AuthorId;
    public int BssRecomTotal, BssReadTotal, IsVip, ExtraValue, EnableBookUnitBuy, EnableBookUnitLease;
    public String ExtraName;
    public boolean isFirstItemInSection=false;

    public String timeStr="";

    public boolean add_to_bookshelf_success=false;

    @Override
    public boolean equals(Object obj) {

        // Two items are equal when QDBookId and BookName both match. This object's BookName must
        // be non-null. That holds after the constructor with non-null json, since optString
        // returns "" for a missing key, but not after construction with null json. Objects of
        // other types fall back to identity comparison.
        if(obj instanceof BookStoreSanJiangItem)
        {
            BookStoreSanJiangItem bookStoreSanJiangItem=(BookStoreSanJiangItem)obj;
            return this.QDBookId==bookStoreSanJiangItem.QDBookId
                    &&this.BookName.equals(bookStoreSanJiangItem.BookName);
        }
        else{
            return super.equals(obj);
        }
    }
    public BookStoreSanJiangItem(JSONObject json)
    {
        if (json != null)
        {
            QDBookId = json.optLong("BookId");
            BookName = json.optString("BookName");
            // Reads only the key Author, unlike BookStoreItem, which also accepts AuthorName.
            AuthorName = json.optString("Author");
            Cover = json.optString("Cover");
            BookStatus = json.optString("BookStatus");
            BookWords = json.optInt("WordsCount");
            BookCategory = json.optString("CategoryName");
            RecommendReason = json.optString("RecommendReason");
            BookDescription = json.optString("Description");
            CategoryId = json.optInt("CategoryId");
            LastUpdateChapterName = json.optString("LastUpdateChapterName");
            LastChapterUpdateTime = json.optLong("LastChapterUpdateTime");

            LastVipUpdateChapterName = json.optString("LastVipUpdateChapterName");
            LastVipChapterUpdateTime = json.optLong("LastVipChapterUpdateTime");
            // 取免费章节与VIP章节中更新较晚的一个作为最新章节
            if (LastChapterUpdateTime > LastVipChapterUpdateTime) {
                // The id keys differ in case between branches, LastUpdateChapterID here and
                // LastVipUpdateChapterId below, and each must match the response exactly or
                // optLong returns 0.
                LastChapterId = json.optLong("LastUpdateChapterID");
                LastChapterName = json.optString("LastUpdateChapterName");
                LastChapterTime = json.optLong("LastChapterUpdateTime");
            } else {
                LastChapterId = json.optLong("LastVipUpdateChapterId");
                LastChapterName = json.optString("LastVipUpdateChapterName");
                LastChapterTime = json.optLong("LastVipChapterUpdateTime");
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Unlike BookStoreItem.changeToBookItem, this also copies CategoryId and LastChapterId, and it
     * uses the derived latest chapter rather than LastUpdateChapterName.
     */
    public BookItem changeToBookItem()
    {
        BookItem bookItem=new BookItem();
        bookItem.QDBookId=QDBookId;
        bookItem.BookName=BookName;
        bookItem.Type="qd";
        bookItem.QDCategoryId= CategoryId;
        bookItem.QDUserId= BookManager.getInstance().getUserId();
        bookItem.Author=AuthorName;
        bookItem.BookStatus=BookStatus;
        bookItem.LastChapterId=LastChapterId;
        bookItem.LastChapterName=LastChapterName;
        bookItem.LastChapterTime=LastChapterTime;

        return bookItem;
    }

}
