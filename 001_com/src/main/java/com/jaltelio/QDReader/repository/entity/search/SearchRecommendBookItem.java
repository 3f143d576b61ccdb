/*
 * Holds a book recommended alongside a search result as public fields with no behaviour: ids,
 * author and category, latest and VIP chapter details, totals, unit lease and buy flags, and
 * statistics parameters. SearchItem keeps a list of these in TagRecommendsBooks.
 */
package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

/**
 * 搜索作品关联内容
 */
public class SearchRecommendBookItem {
    public int Adid;
    public long BookId;
    public String BookName;
    public String Author;
    public String SubCategoryName;
    public int CategoryId;
    public String CategoryName;
    public String SourceDesc;
    public int SourceType;
    public String Keyword;
    public int Pos;
    public String Description;
    public String Label;
    public String Col;
    public int ReadingType;
    public String overrating;
    public long LastChapterUpdateTime;
    public String LastUpdateChapterName;
    public long LastUpdateChapterID;
    public String LastVipUpdateChapterName;
    public long LastVipUpdateChapterId;
    public long BssReadTotal;
    public long BssRecomTotal;
    /**
     * Starts as the string "1" rather than null, and is a String here while SearchItem's Spdid is
     * a long, so moving the value between the two needs a conversion.
     */
    public String Spdid = "1";
    public long AuthorId;
    public long LastVipChapterUpdateTime;
    public long WordsCount;
    public String BookStatus;
    public int ImageStatus;
    public int EnableBookUnitLease;
    public int EnableBookUnitBuy;
    public int IsVip;
    public int BookInternalId;
    public int AuthorTagId;
    public String AlgInfo;
    /** The statistics parameter reported with clicks on the book. */
    public String sp;
    /** Reported as ex1 with the book's exposure. */
    public int ex1;

    public SearchRecommendBookItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
