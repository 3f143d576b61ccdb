package com.jaltelio.QDReader.repository.entity.search;

import java.util.List;

/**
 * The rankings row of the search home page: the book rankings and the tag rankings, either of
 * which may be null or empty.
 */
public class SearchBookAndTagBean {

    private final List<SearchBookRankBean> searchBookRankBean;
    private final List<SearchTagRankBean> searchTagRankBean;

    public SearchBookAndTagBean(List<SearchBookRankBean> searchBookRankBean, List<SearchTagRankBean> searchTagRankBean) {
        this.searchBookRankBean = searchBookRankBean;
        this.searchTagRankBean = searchTagRankBean;
    }

    public List<SearchBookRankBean> getSearchBookRankBean() {
        return searchBookRankBean;
    }

    public List<SearchTagRankBean> getSearchTagRankBean() {
        return searchTagRankBean;
    }
}
