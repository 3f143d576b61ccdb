/*
 * Holds one recommended book shown with search results as public fields that outside code assigns
 * directly. Spdid is the only field with a starting value; every other field starts at 0 or null.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

public class SearchRecommendBookItem {
    /**
     * Every new instance starts with Spdid set to the string 1 rather than null.
     */
    public String Spdid = "1";
    public int Pos;
    public long BookId;
    public String BookName;
    public String Author;
    public long AuthorId;
    public int AuthorTagId;
    public String Label;
    public int ReadingType;
    public int SourceType;
    public String SourceDesc;
    public int CategoryId;
    public String CategoryName;
    public String Description;
    public long WordsCount;
    public long LastUpdateChapterID;
    public String LastUpdateChapterName;
    public String BookStatus;
    public long LastChapterUpdateTime;
    public long LastVipUpdateChapterId;
    public String LastVipUpdateChapterName;
    public long LastVipChapterUpdateTime;
    public int BookInternalId;
    public int IsVip;
    public int ImageStatus;
    public int EnableBookUnitLease;
    public int EnableBookUnitBuy;
    public int Adid;
    public String Col;
    public String AlgInfo;
    /**
     * BssRecomTotal and BssReadTotal share the names and long type of the matching fields in
     * SearchItem, but nothing here copies between the two classes.
     */
    public long BssRecomTotal;
    public long BssReadTotal;
    public String overrating;
    public String SubCategoryName;
    public String Keyword;

    public SearchRecommendBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
