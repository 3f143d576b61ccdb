/*
 * Describes one search keyword entry with its text, an action URL, position data, a cover and a
 * Type that picks among the KEY_TYPE constants.
 */
package com.jaltelio.QDReader.component.entity.search;

import com.android.internal.util.Predicate;

public class SearchKeyItem {
    public final static int KEY_TYPE_HOT = 0;
    public final static int KEY_TYPE_HISTORY = 1;
    /**
     * The values jump from 1 to 3, so no constant uses 2.
     */
    public final static int KEY_TYPE_RECOMMEND_AD = 3;
    public String Key;
    public String ActionUrl;
    public String Col;
    public String Position;
    public String PositionMark;
    public int Pos;
    public String KeyWord;

    public String Cover;

    /**
     * Type starts at 0, which equals KEY_TYPE_HOT, until it is assigned.
     */
    public int Type;

    public SearchKeyItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
