/*
 * Describes one section of a selection page. Type holds one of the TYPE_ codes, and the lists and
 * objects below carry the section's content. Nothing is filled here, so every payload field starts
 * null until code sets it.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class FictionSelectionItem {
    /**
     * The codes run 0 to 7 without gaps. A new kind should take 8, and the default Type of 0
     * already means TYPE_RINSE.
     */
    public static final int TYPE_RINSE = 0;//精选
    public static final int TYPE_RECOMMEND = 1;//强推
    public static final int TYPE_WANDERING = 2;//抓波
    public static final int TYPE_INVEST = 3;//养成
    public static final int TYPE_AD = 4;//大图推荐
    public static final int TYPE_BET = 5;//打赏番外
    public static final int TYPE_AUTHOR_RECOMMEND = 6;//作者荐
    public static final int TYPE_TOP_NOTICE = 7;//最新榜单
    public String Title;
    public String SubTitle;
    public int Type;
    public String StatId;
    public String HelpUrl;
    public NewBookTopNoticeModel mNewBookTopNoticeModel;
    public ArrayList<FictionSelectionBookItem> bookItems;
    public ArrayList<FictionSelectionAD> adItems;
    public FictionSelectionBetBookItem betBookItem;
    public FictionSelectionAuthorRecommend authorRecommendItem;

    public FictionSelectionItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
