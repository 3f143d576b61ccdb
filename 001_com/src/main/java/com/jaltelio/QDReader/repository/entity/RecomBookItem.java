/*
 * Builds one recommended book from a JSONObject using lowerCamelCase keys, each read with a
 * fallback when the key is missing. Favor and dislike are kept mutually exclusive: setting one
 * true clears the other through the other setter, with both counts moved by one and clamped at
 * zero. Shelf membership is not stored but asked of BookManager on each call.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.BookManager;

import org.json.JSONObject;

/**
 * <pre>
 *    desc   : 推荐书籍的实体
 * </pre>
 */
public class RecomBookItem {
    private long mBookId;
    private String mName;
    private String mAuthor;
    private String mBriefInfo;
    private String mRecomWord;
    private long mAddTime;
    private String mAddTimeStr;
    private boolean mIsOffline;
    private String mBookType;
    private int mBookReadCount;
    private String mFansLevel;
    private int mDisLikeCount;
    private int mBeFavoredCount;
    private boolean mIsAlreadyFavored;
    private boolean mIsAlreadyDisLike;

    /**
     * A null object leaves every field at its Java default (0, null, false) instead of the -1 and
     * empty-string fallbacks used when a key is missing.
     */
    public RecomBookItem(JSONObject jsonBookObject) {
        if (null != jsonBookObject) {
            mBookId = jsonBookObject.optLong("bookId", -1);
            mName = jsonBookObject.optString("bookName", "");
            mAuthor = jsonBookObject.optString("bookAuthor", "");
            mBriefInfo = jsonBookObject.optString("bookBriefWords", "");
            mRecomWord = jsonBookObject.optString("bookIntroWords", "");
            mAddTime = jsonBookObject.optLong("bookEditTime", -1);
            mAddTimeStr = jsonBookObject.optString("bookEditTimeDesc", "");
            // A missing isOffLine falls back to 1, giving mIsOffline false; only a 0 makes it
            // true.
            mIsOffline = jsonBookObject.optInt("isOffLine", 1) == 0;
            // These keys have no explicit fallback: org.json's optString gives an empty string and
            // optInt gives 0 when the key is missing.
            mBookType = jsonBookObject.optString("categoryName");
            mBookReadCount = jsonBookObject.optInt("bssReadTotal");
            mFansLevel = jsonBookObject.optString("identityName");
            mDisLikeCount = jsonBookObject.optInt("dislikedCount", 0);
            mBeFavoredCount = jsonBookObject.optInt("beFavoredCount", 0);
            mIsAlreadyFavored = jsonBookObject.optInt("isSelftFavored", 0) == 1;
            mIsAlreadyDisLike = jsonBookObject.optInt("hasDisliked", 0) == 1;
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getBookId() {
        return mBookId;
    }

    public void setBookId(long bookId) {
        mBookId = bookId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getBookType() {
        return mBookType;
    }

    public void setBookType(String type) {
        mBookType = type;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getBriefInfo() {
        return mBriefInfo;
    }

    public void setBriefInfo(String briefInfo) {
        mBriefInfo = briefInfo;
    }

    public String getRecomWord() {
        return mRecomWord;
    }

    public void setRecomWord(String recomWord) {
        mRecomWord = recomWord;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public void setAddTime(long addTime) {
        mAddTime = addTime;
    }

    public String getAddTimeStr() {
        return mAddTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        mAddTimeStr = addTimeStr;
    }

    /**
     * Negative stored counts read as 0 here, but the stored value itself is left unchanged.
     */
    public int getBeFavoredCount() {
        return mBeFavoredCount >= 0 ? mBeFavoredCount : 0;
    }

    public int getDisLikeCount() {
        return mDisLikeCount >= 0 ? mDisLikeCount : 0;
    }

    public void setBeFavoredCount(int beFavoredCount) {
        mBeFavoredCount = beFavoredCount;
    }

    public void setDisLikeCount(int disLikeCount) {
        mDisLikeCount = disLikeCount;
    }

    public boolean isAlreadyFavored() {
        return mIsAlreadyFavored;
    }

    public boolean isAlreadyDisLike() {
        return mIsAlreadyDisLike;
    }

    /**
     * Not idempotent: each call moves mBeFavoredCount by one, so calling it twice with true adds
     * 2, and calling false when not favored still decrements, down to the clamp at 0. Example:
     * favored count 5, disliked with dislike count 2; passing true gives favored count 6, then the
     * dislike flag clears and its count drops to 1.
     */
    public void setIsAlreadyFavored(boolean alreadyFavored) {

        mIsAlreadyFavored = alreadyFavored;
        if (alreadyFavored) {
            mBeFavoredCount++;
            if (mIsAlreadyDisLike) {
                // The cross-call cannot recurse back, because setIsAlreadyDisLike(false) takes its
                // else branch and never calls this setter.
                setIsAlreadyDisLike(false);
            }
        } else {
            mBeFavoredCount--;
        }
        if (mBeFavoredCount < 0) {
            mBeFavoredCount = 0;
        }
    }

    public void setIsAlreadyDisLike(boolean alreadyDisLike) {
        mIsAlreadyDisLike = alreadyDisLike;
        if (alreadyDisLike) {
            mDisLikeCount++;
            if (mIsAlreadyFavored) {
                // Mirrors the favor setter: false takes the other setter's decrement branch only,
                // so the pair never loops.
                setIsAlreadyFavored(false);
            }
        } else {
            mDisLikeCount--;
        }
        if (mDisLikeCount < 0) {
            mDisLikeCount = 0;
        }
    }

    public String getFansLevel() {
        return mFansLevel;
    }

    public void setFansLevel(String fansLevel) {
        mFansLevel = fansLevel;
    }

    public int getBookReadcount() {
        return mBookReadCount;
    }

    /**
     * Queries the BookManager singleton each time, so the answer reflects the shelf at the moment
     * of the call rather than when this item was built.
     */
    public boolean isAlreadyInBookShelf() {
        return BookManager.getInstance().isInBookShelf(mBookId);
    }

    public boolean isOffline() {
        return mIsOffline;
    }

}
