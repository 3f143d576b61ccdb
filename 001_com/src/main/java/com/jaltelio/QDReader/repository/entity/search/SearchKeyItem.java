package com.jaltelio.QDReader.repository.entity.search;

import com.android.internal.util.Predicate;

/**
 * 搜索关键字条目
 */
public class SearchKeyItem {
    /**关键字类型：热搜关键词*/
    public static final int KEY_TYPE_HOT = 0;
    /**关键字类型：历史记录*/
    public static final int KEY_TYPE_HISTORY = 1;
    /**
     * 关键字类型：推荐关键词
     */
    public static final int KEY_TYPE_RECOMMEND_AD = 3;


    /**
     * Key and KeyWord are distinct fields, and nothing here copies one into the other.
     */
    public String Key;
    /**
     * Type is meant to hold a KEY_TYPE value, and 2 has no constant. The default 0 equals
     * KEY_TYPE_HOT, so an item whose Type was never set reads as a hot keyword.
     */
    public int Type;
    public String Source;
    public String HotTag;
    public String Cover;
    public String Col;
    public String PositionMark;
    public String KeyWord;
    /** The statistics parameter reported with clicks on the key. */
    public String sp;
    /** How a hot word is drawn; 2 and 3 are highlighted. */
    public int ShowStyle;
    /** True when a tap opens ActionUrl instead of searching Key. */
    public boolean isByAction;
    public String ActionUrl;
    public int Pos;
    public String Position;

    public SearchKeyItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
