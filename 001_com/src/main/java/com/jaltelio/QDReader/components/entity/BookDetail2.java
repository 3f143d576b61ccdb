/*
 * Maps one book-detail JSON object onto public fields, one optInt, optLong or optString call per
 * key, and compares two details by book id and name. A null JSON sets nothing, so numbers stay 0
 * and strings stay null. A missing key gives 0 for numbers and an empty string for strings,
 * because those are the org.json opt fallbacks.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 * 书度详情信息
 */

public class BookDetail2 {

    public int extraValue;
    public String extraName;

    public long bookId;
    public String bookName;
    public long authorId;
    public String author;
    public String lastUpdateChapterName;
    public long lastChapterUpdateTime;
    public int isVip;
    public String lastVipUpdateChapterName;
    public long lastVipChapterUpdateTime;
    public String bookStatus;

    public int enableUnitLease;
    public int enableUnitBuy;

    public int bssReadTotal;
    public int bssRecomTotal;
    public int wordsCount;
    public String description;
    public String categoryName;
    public int categoryId;
    public int isOutBook;
    public int topListType;
    public int topNo;

    public BookDetail2(JSONObject json) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (json != null) {
            extraValue = json.optInt("ExtraValue");
            extraName = json.optString("ExtraName");

            bookId = json.optLong("BookId");
            bookName = json.optString("BookName");
            authorId = json.optLong("AuthorId");
            author = json.optString("Author");
            lastUpdateChapterName = json.optString("LastUpdateChapterName");
            lastChapterUpdateTime = json.optLong("LastChapterUpdateTime");
            isVip = json.optInt("IsVip");
            lastVipUpdateChapterName = json.optString("LastVipUpdateChapterName");
            lastVipChapterUpdateTime = json.optLong("LastVipChapterUpdateTime");
            bookStatus = json.optString("BookStatus");
            // The JSON keys carry a Book infix that the field names drop: EnableBookUnitLease
            // fills enableUnitLease and EnableBookUnitBuy fills enableUnitBuy.
            enableUnitLease = json.optInt("EnableBookUnitLease");
            enableUnitBuy = json.optInt("EnableBookUnitBuy");

            // The counts are read as int, so a value above Integer.MAX_VALUE does not arrive
            // intact; bookId, authorId and the two update times use optLong.
            bssReadTotal = json.optInt("BssReadTotal");
            bssRecomTotal = json.optInt("BssRecomTotal");
            wordsCount = json.optInt("WordsCount");
            description = json.optString("Description");
            categoryName = json.optString("CategoryName");
            categoryId = json.optInt("CategoryId");
            isOutBook = json.optInt("IsOutBook");
            topListType = json.optInt("TopListType");
            topNo = json.optInt("TopNo");
        }
    }

    /**
     * Two details are equal when both bookId and bookName match. Any other kind of object falls
     * back to Object's identity comparison through super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BookDetail2) {
            BookDetail2 anotherBookDetail = (BookDetail2) o;
            return bookId == anotherBookDetail.bookId && bookName.equals(anotherBookDetail.bookName);
        } else {
            return super.equals(o);
        }
    }
}
