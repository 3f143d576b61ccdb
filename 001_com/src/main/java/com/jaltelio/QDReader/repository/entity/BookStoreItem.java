/*
 * Book record used across store listings. It is filled either from a JSON object by the
 * constructor or from a JSON string by fromJson, and can be copied into a BookItem through
 * changeToBookItem. The two JSON paths read different keys: the constructor covers most fields but
 * not OfflineStatus, while fromJson reads only BookId, BookName, AuthorName, CategoryName and
 * BookStatus plus the offline flag. The IFeedbackData methods report BookId, the AppId given to
 * setAppId, AlgInfo and a fixed type.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.BookManager;
import com.jaltelio.QDReader.repository.entity.feedback.IFeedbackData;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class BookStoreItem implements IFeedbackData, Serializable
{
    public long BookId;
    public int IsInShelf;
    public String BookName;
    public long AuthorId;
    public String AuthorName;
    public String CategoryName;
    public String SubCategoryName;
    public String Description;
    public String LastUpdateChapterName;
    public long LastChapterUpdateTime;
    public String BookStatus;
    public int WordsCount;
    public String AlgInfo;
    public String KeyWord;
    public String ExpirationText;
    public int AcceptStatus;
    public String RecReason;
    public int IsTop;
    public int IsSpecific;
    public long AudioId;
    public long CmId;
    public String StatId;
    /** The stat param sent beside StatId, as BookItem.Sp. */
    public String Sp;
    public long RoleId;

    public String RoleName;
    public String RolePosition;

    public long Staticscore;

    public long BssReadTotal;

    public int GroupId;

    public String ReadPercent;

    public int BookLevel;

    public int InterestType;

    public int Pos;

    public int SiteId;

    //是否下线
    protected int IsOffline;

    public void setRecReason(String reason) {
        RecReason = reason;
    }

    public String ExtValues;

    /**
     * Neither JSON path reads this field. It stays 0 until setAppId is called, and getFbAppId
     * returns whatever was last set.
     */
    private int AppId;

    public void setExtValues(String extValues) {
        ExtValues = extValues;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public void setReadPercent(String readPercent) {
        ReadPercent = readPercent;
    }

    /**
     * Only exactly 1 counts as offline. 0, which fromJson uses when OfflineStatus is missing, and
     * any other number return false.
     */
    public boolean isOffline() {
        return IsOffline == 1;
    }

    /**
     * Returns null when jsonString is not valid JSON; the exception is logged. This is the only place
     * IsOffline is read from JSON, under the key OfflineStatus.
     */
    public static BookStoreItem fromJson(String jsonString)
    {
        BookStoreItem bookStoreItem = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // Passing null makes the constructor skip all parsing, so only the fields assigned
            // below are filled and the rest keep Java defaults.
            bookStoreItem = new BookStoreItem(null);
            bookStoreItem.BookId = json.optLong("BookId");
            bookStoreItem.BookName = json.optString("BookName");
            bookStoreItem.AuthorName = json.optString("AuthorName");
            bookStoreItem.CategoryName = json.optString("CategoryName");
            bookStoreItem.BookStatus = json.optString("BookStatus");
            bookStoreItem.IsOffline = json.optInt("OfflineStatus", 0);
        } catch (Exception e) {
            Logger.exception(e);
        }

        return bookStoreItem;
    }

    public BookStoreItem()
    {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null json leaves every field at its Java default. Fields read here get an empty string or
     * 0 when their key is missing. AuthorName and StatId are assigned only when a matching key
     * exists, so they can stay null. Sp, ExtValues, KeyWord and ReadPercent are not read at all
     * and come only from their setters or direct assignment.
     */
    public BookStoreItem(JSONObject json)
    {
        if (json != null)
        {
            try {
                BookId = json.optLong("BookId");
                BookName = json.optString("BookName");
                // Author takes precedence when both Author and AuthorName exist. With neither key
                // present, AuthorName stays null.
                if (json.has("Author")) {
                    AuthorName = json.optString("Author");
                } else if (json.has("AuthorName")) {
                    AuthorName = json.optString("AuthorName");
                }
                AuthorId = json.optLong("AuthorId");
                CategoryName = json.optString("CategoryName");
                SubCategoryName = json.optString("SubCategoryName");
                Description = json.optString("Description");
                LastUpdateChapterName = json.optString("LastUpdateChapterName");
                LastChapterUpdateTime = json.optLong("LastChapterUpdateTime");
                BookStatus = json.optString("BookStatus");
                // When StringUtil2.isEmpty accepts the BookStatus value just read, the value under
                // ActionStatusString replaces it.
                if (StringUtil2.isEmpty(BookStatus))
                    BookStatus = json.optString("ActionStatusString");
                WordsCount = json.optInt("WordsCount");
                AlgInfo = json.optString("AlgInfo");
                ExpirationText = json.optString("ExpirationText");
                AcceptStatus = json.optInt("AcceptStatus");
                RecReason = json.optString("RecReason");
                IsTop = json.optInt("IsTop", 0);
                IsSpecific= json.optInt("IsSpecific", 0);
                AudioId = json.optLong("AdId");
                CmId = json.optLong("CmId");

                Staticscore = json.optInt("Staticscore");
                RoleId = json.optLong("RoleId");
                RoleName = json.optString("RoleName");
                RolePosition = json.optString("Position");
                // Guarded with has so that a response without StatId leaves the current value
                // (null on a new object) instead of writing an empty string.
                if (json.has("StatId")) {
                    StatId = json.optString("StatId");
                }
                BookLevel = json.optInt("BookLevel");
                InterestType = json.optInt("InterestType");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Copies only the id, name, author, status and latest-chapter fields into a new BookItem, tags
     * it with Type "qd", and stamps the user id from BookManager at call time. Calling it at a
     * different time can therefore give a different QDUserId.
     */
    public BookItem changeToBookItem()
    {
        BookItem bookItem=new BookItem();
        bookItem.QDBookId=BookId;
        bookItem.BookName=BookName;
        bookItem.Type="qd";
        bookItem.QDUserId= BookManager.getInstance().getUserId();
        bookItem.Author=AuthorName;
        bookItem.BookStatus=BookStatus;
        bookItem.LastChapterName=LastUpdateChapterName;
        bookItem.LastChapterTime=LastChapterUpdateTime;

        return bookItem;
    }

    @Override
    public long getFbId() {
        return BookId;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    @Override
    public int getFbAppId() {
        return AppId;
    }

    /**
     * May return null for objects built by fromJson or by the constructor with null json, since
     * neither sets AlgInfo.
     */
    @Nullable
    @Override
    public String getFbAlg() {
        return AlgInfo;
    }

    /**
     * Returns the constant 1 for every BookStoreItem, regardless of its content.
     */
    @Override
    public int getFbType() {
        return 1;
    }
}
