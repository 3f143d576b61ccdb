package com.jaltelio.QDReader.repository.entity.search;

import com.jaltelio.QDReader.repository.entity.QDADItem;

import java.util.List;

/**
 * One row of the search home page (NewSearchHomeAdapter), by type: 1 the search history,
 * 2 the hot words, 3 the book and tag rankings, 4 the recommended items.
 */
public class SearchHomeCombineBean {

    public static final int TYPE_HISTORY = 1;
    public static final int TYPE_HOT_WORD = 2;
    public static final int TYPE_RANK = 3;
    public static final int TYPE_RECOMMEND = 4;

    private final int type;
    private List<SearchKeyItem> searchKeyItemList;
    /** The hot words of the second group (word type 2). */
    private List<SearchKeyItem> secondKeyItemList;
    private SearchBookAndTagBean searchBookAndTagBean;
    private List<QDADItem> adItems;

    public SearchHomeCombineBean(int type, List<SearchKeyItem> searchKeyItemList) {
        this.type = type;
        this.searchKeyItemList = searchKeyItemList;
    }

    public SearchHomeCombineBean(List<SearchKeyItem> searchKeyItemList, List<SearchKeyItem> secondKeyItemList) {
        this.type = TYPE_HOT_WORD;
        this.searchKeyItemList = searchKeyItemList;
        this.secondKeyItemList = secondKeyItemList;
    }

    public SearchHomeCombineBean(int type, SearchBookAndTagBean searchBookAndTagBean) {
        this.type = type;
        this.searchBookAndTagBean = searchBookAndTagBean;
    }

    public SearchHomeCombineBean(List<QDADItem> adItems) {
        this.type = TYPE_RECOMMEND;
        this.adItems = adItems;
    }

    public int getType() {
        return type;
    }

    public List<SearchKeyItem> getSearchKeyItemList() {
        return searchKeyItemList;
    }

    public void setSearchKeyItemList(List<SearchKeyItem> searchKeyItemList) {
        this.searchKeyItemList = searchKeyItemList;
    }

    public List<SearchKeyItem> getSecondKeyItemList() {
        return secondKeyItemList;
    }

    public SearchBookAndTagBean getSearchBookAndTagBean() {
        return searchBookAndTagBean;
    }

    public List<QDADItem> getAdItems() {
        return adItems;
    }
}
