/*
 * Holds one book from a shelf listing, parsed from JSON, and keeps its favourite state locally.
 * The constructor turns two integer flags into booleans, and setSelfFavored moves the favourite
 * count along with the flag. Whether the book is on the user's shelf is not stored; QDBookManager
 * is asked on each call.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

/**
 * 自家书架里面的书籍
 */
public class BookShelfItem {
    private long bookId;
    private String bookName;
    private String bookAuthor;
    private String briefWords;
    private String introWords;
    private long editTime;
    private String editTimeDesc;
    private int beFavoredCount;
    private boolean selfFavored;
    private boolean online;

    private int bssReadTotal;

    private String categoryName;

    public BookShelfItem(JSONObject jObj) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (jObj != null) {
            // A missing bookId or bookEditTime gives -1, and missing texts give empty strings.
            bookId = jObj.optLong("bookId", -1);
            bookName = jObj.optString("bookName", "");
            bookAuthor = jObj.optString("bookAuthor", "");
            briefWords = jObj.optString("bookBriefWords", "");
            introWords = jObj.optString("bookIntroWords", "");
            editTime = jObj.optLong("bookEditTime", -1);
            editTimeDesc = jObj.optString("bookEditTimeDesc", "");
            beFavoredCount = jObj.optInt("beFavoredCount", 0);
            // The flag is read from the isSelftFavored key, and only the value 1 counts as
            // favoured.
            selfFavored = (jObj.optInt("isSelftFavored", 0) == 1);
            // online is the inverse of isOffLine. A missing key defaults to 1, so an item without
            // the key reads as offline.
            online = (jObj.optInt("isOffLine", 1) == 0);
            // categoryName and bssReadTotal use the opt fallbacks: an empty string and 0.
            categoryName = jObj.optString("categoryName");
            bssReadTotal = jObj.optInt("bssReadTotal");
        }
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBriefWords() {
        return briefWords;
    }

    public String getIntroWords() {
        return introWords;
    }

    public String getEditTimeDesc() {
        return editTimeDesc;
    }

    public int getBeFavoredCount() {
        // A negative count from JSON reads as 0.
        return (beFavoredCount >= 0 ? beFavoredCount : 0);
    }

    public boolean isSelfFavored() {
        return selfFavored;
    }

    public int getBssReadTotal() {
        return bssReadTotal;
    }

    /**
     * 只更新本地的收藏状态和计数，不调用网络接口
     */
    public void setSelfFavored(boolean selfFavored) {
        // Each call moves the count by one whatever the previous state, so calling
        // setSelfFavored(true) twice adds 2. The count is clamped at 0, so a count of 0 followed
        // by false stays 0.
        this.selfFavored = selfFavored;
        if (selfFavored) {
            beFavoredCount++;
        } else {
            beFavoredCount--;
        }
        if (beFavoredCount < 0) {
            beFavoredCount = 0;
        }
    }

    public boolean isInBookShelf() {
        // The answer comes from QDBookManager at call time, so it follows the current shelf rather
        // than the JSON.
        return QDBookManager.getInstance().isBookAvailable(bookId);
    }

    public boolean isOnline() {
        return online;
    }
}
