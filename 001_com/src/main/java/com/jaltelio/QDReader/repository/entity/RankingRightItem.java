/*
 * Carries one book row of a ranking list, copied field by field from a JSON object. Two rows are
 * equal when their BookId and BookName match, and hashCode uses the same two fields, so hash-based
 * collections agree with equals.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class RankingRightItem {

    public int BookWords;
    public int BssReadTotal;
    public int BssRecomTotal;
    public String BookCategory;
    public int CategoryId;
    public String BookDescription;
    /**
     * The JSON constructor sets neither this field, ComicCoverUrl, Pos nor SiteId, so they keep
     * their defaults unless assigned directly.
     */
    public boolean isComicBook = false;
    public String ComicCoverUrl;
    public int ExtraValue;
    public String ExtraName;
    public long BookId;
    public String BookName;
    public long AuthorId;
    public String AuthorName;
    public String LastUpdateChapterName;
    public long LastChapterUpdateTime;
    public int IsVip;
    public String LastVipUpdateChapterName;
    public long LastVipChapterUpdateTime;
    public String BookStatus;
    public int EnableBookUnitLease;
    public int EnableBookUnitBuy;
    public long Pos;
    public int SiteId;
    public int IsOutBook;
    public int TopListType;//榜单类型
    public int TopNo;
    public String StatId;

    public RankingRightItem(JSONObject jsonObject) {
        AppMethodBeat.i(142827);
        if (jsonObject != null) {
            // The optX calls without a fallback give 0 for missing numbers and "" for missing
            // strings. A few keys differ from the field names: "Author", "WordsCount",
            // "Description" and "CategoryName".
            this.ExtraValue = jsonObject.optInt("ExtraValue");
            this.ExtraName = jsonObject.optString("ExtraName");
            this.BookId = jsonObject.optLong("BookId");
            this.BookName = jsonObject.optString("BookName");
            this.AuthorId = jsonObject.optLong("AuthorId");
            this.AuthorName = jsonObject.optString("Author");
            this.LastUpdateChapterName = jsonObject.optString("LastUpdateChapterName");
            this.LastChapterUpdateTime = jsonObject.optLong("LastChapterUpdateTime");
            this.IsVip = jsonObject.optInt("IsVip");
            this.LastVipUpdateChapterName = jsonObject.optString("LastVipUpdateChapterName");
            this.LastVipChapterUpdateTime = jsonObject.optLong("LastVipChapterUpdateTime");
            this.BookStatus = jsonObject.optString("BookStatus");
            this.EnableBookUnitLease = jsonObject.optInt("EnableBookUnitLease");
            this.EnableBookUnitBuy = jsonObject.optInt("EnableBookUnitBuy");
            this.BssReadTotal = jsonObject.optInt("BssReadTotal");
            this.BssRecomTotal = jsonObject.optInt("BssRecomTotal");
            this.BookWords = jsonObject.optInt("WordsCount");
            this.BookDescription = jsonObject.optString("Description");
            this.BookCategory = jsonObject.optString("CategoryName");
            this.CategoryId = jsonObject.optInt("CategoryId");
            this.IsOutBook = jsonObject.optInt("IsOutBook");
            this.TopListType = jsonObject.optInt("TopListType");
            this.TopNo = jsonObject.optInt("TopNo");
            this.StatId = jsonObject.optString("StatId");
        }
        AppMethodBeat.o(142827);
    }

    /**
     * Leaves every field at its Java default, so strings here are null rather than "".
     */
    public RankingRightItem() {

    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(142828);
        boolean result;
        if (obj instanceof RankingRightItem) {
            RankingRightItem item = (RankingRightItem) obj;
            // The BookName comparison is null-safe: two null names are equal, and a null name
            // never equals a non-null one.
            result = this.BookId == item.BookId && (this.BookName == null ? item.BookName == null : this.BookName.equals(item.BookName));
            AppMethodBeat.o(142828);
            return result;
        }
        // For anything that is not a RankingRightItem, Object identity applies, which gives false
        // because obj is not this instance.
        result = super.equals(obj);
        AppMethodBeat.o(142828);
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. Example: BookId
        // 0x100000002 becomes 0x100000003, which casts to 3, then 31*3 plus the name's hash (0
        // when the name is null).
        int result = (int) (BookId ^ (BookId >>> 32));
        return 31 * result + (BookName != null ? BookName.hashCode() : 0);
    }
}
