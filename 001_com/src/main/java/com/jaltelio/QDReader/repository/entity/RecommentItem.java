/*
 * Holds one recommended book from a server response, with public group, sale, author, category,
 * chapter-update and statistics fields. The constructor copies each key only when the JSON has it,
 * so absent keys leave the Java defaults of 0, 0L or null rather than a sentinel value. Equality
 * uses BookId together with BookName, and hashCode combines the same two fields, so equal items
 * hash alike in sets and maps.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class RecommentItem
{
    public int GroupId;
    public String GroupName;
    public int OrderIdEx;

    public int IsShowCover;

    public int EnableBookUnitLease;

    public int EnableBookUnitBuy;

    public int WholeSale;

    public long BookId;
    public String BookName;

    public int AuthorId;
    public String AuthorName;

    public int CategoryId;
    public String CategoryName;

    public String Description;

    public int ImageStatus;

    public long LastUpdateChapterID;
    public String LastUpdateChapterName;
    public long LastChapterUpdateTime;

    public long LastVipUpdateChapterId;
    public String LastVipUpdateChapterName;
    public long LastVipChapterUpdateTime;

    public int IsVip;
    public String BookStatus;

    public int IsQin;

    public int BssReadTotal;
    public int BssRecomTotal;


    /**
     * Requires a non-null object, because js.has is called on it without a check. Each field's
     * name must match its server key exactly, since a differently spelled key is simply skipped.
     */
    public RecommentItem(JSONObject js)
    {
        if (js.has("GroupId"))
        {
            this.GroupId = js.optInt("GroupId");
        }
        if (js.has("GroupName"))
        {
            this.GroupName = js.optString("GroupName");
        }
        if (js.has("OrderIdEx"))
        {
            this.OrderIdEx = js.optInt("OrderIdEx");
        }
        if (js.has("IsShowCover"))
        {
            this.IsShowCover = js.optInt("IsShowCover");
        }
        if (js.has("EnableBookUnitLease"))
        {
            this.EnableBookUnitLease = js.optInt("EnableBookUnitLease");
        }
        if (js.has("EnableBookUnitBuy"))
        {
            this.EnableBookUnitBuy = js.optInt("EnableBookUnitBuy");
        }
        if (js.has("WholeSale"))
        {
            this.WholeSale = js.optInt("WholeSale");
        }


        if (js.has("BookId"))
        {
            this.BookId = js.optLong("BookId");
        }
        if (js.has("BookName"))
        {
            this.BookName = js.optString("BookName");
        }

        if (js.has("AuthorId"))
        {
            this.AuthorId = js.optInt("AuthorId");
        }
        // The author's name arrives under the key Author, not AuthorName.
        if (js.has("Author"))
        {
            this.AuthorName = js.optString("Author");
        }
        if (js.has("CategoryId"))
        {
            this.CategoryId = js.optInt("CategoryId");
        }
        if (js.has("CategoryName"))
        {
            this.CategoryName = js.optString("CategoryName");
        }
        if (js.has("Description"))
        {
            this.Description = js.optString("Description");
        }
        if (js.has("ImageStatus"))
        {
            this.ImageStatus = js.optInt("ImageStatus");
        }
        // Chapter ids and times are read as long. The free-chapter key spells ID, while the VIP
        // key spells Id.
        if (js.has("LastUpdateChapterID"))
        {
            this.LastUpdateChapterID = js.optLong("LastUpdateChapterID");
        }
        if (js.has("LastUpdateChapterName"))
        {
            this.LastUpdateChapterName = js.optString("LastUpdateChapterName");
        }
        if (js.has("LastChapterUpdateTime"))
        {
            this.LastChapterUpdateTime = js.optLong("LastChapterUpdateTime");
        }
        if (js.has("LastVipUpdateChapterId"))
        {
            this.LastVipUpdateChapterId = js.optLong("LastVipUpdateChapterId");
        }
        if (js.has("LastVipUpdateChapterName"))
        {
            this.LastVipUpdateChapterName = js.optString("LastVipUpdateChapterName");
        }
        if (js.has("LastVipChapterUpdateTime"))
        {
            this.LastVipChapterUpdateTime = js.optLong("LastVipChapterUpdateTime");
        }
        if (js.has("IsVip"))
        {
            this.IsVip = js.optInt("IsVip");
        }
        if (js.has("BookStatus"))
        {
            this.BookStatus = js.optString("BookStatus");
        }
        if (js.has("IsQin"))
        {
            this.IsQin = js.optInt("IsQin");
        }
        if (js.has("BssReadTotal"))
        {
            this.BssReadTotal = js.optInt("BssReadTotal");
        }
        if (js.has("BssRecomTotal"))
        {
            this.BssRecomTotal = js.optInt("BssRecomTotal");
        }
        if (false) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Two items are equal when both BookId and BookName match, where two null BookNames
     * match. Any other type falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  RecommentItem) {
            RecommentItem item = (RecommentItem) obj;
            return (BookId ==  item.BookId && (BookName == null ? item.BookName == null : BookName.equals(item.BookName)));
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Folds BookId to 32 bits, multiplies by 31 and adds the name's hash, using 0 for a null name
     * so it agrees with equals. For example, BookId 1 with a null name gives 31.
     */
    @Override
    public int hashCode() {
        int result = (int) (BookId ^ (BookId >>> 32));
        return 31 * result + (BookName == null ? 0 : BookName.hashCode());
    }
}
