/*
 * Represents one row of a flattened star ranking list, where viewType says whether the row is a
 * banner, a title, a ranked item or a top entry. A row can carry section texts, a banner list and
 * a RoleRankItem at the same time. Nothing here clears or checks the fields that do not belong to
 * the row's type.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleStarRankItem {

    private String Title;
    private String WeekName;
    private String WeekDesc;
    private String RefreshDesc;
    private List<RoleRankBannerItem> Banner;

    private RoleRankItem rankItem;

    /**
     * Null until setViewType is called, unlike an int view type, which would default to 0.
     */
    private ViewType viewType;

    public RoleStarRankItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getWeekName() {
        return WeekName;
    }

    public void setWeekName(String weekName) {
        WeekName = weekName;
    }

    public String getWeekDesc() {
        return WeekDesc;
    }

    public void setWeekDesc(String weekDesc) {
        WeekDesc = weekDesc;
    }

    public String getRefreshDesc() {
        return RefreshDesc;
    }

    public void setRefreshDesc(String refreshDesc) {
        RefreshDesc = refreshDesc;
    }

    public List<RoleRankBannerItem> getBanner() {
        return Banner;
    }

    public void setBanner(List<RoleRankBannerItem> banner) {
        Banner = banner;
    }

    public RoleRankItem getRankItem() {
        return rankItem;
    }

    public void setRankItem(RoleRankItem rankItem) {
        this.rankItem = rankItem;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public enum ViewType {
        /**
         * ordinal() follows declaration order, BANNER 0, TITLE 1, ITEM 2, TOP 3, so reordering the
         * constants changes any value derived from ordinal.
         */
        BANNER, TITLE, ITEM, TOP;

        ViewType() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }
}
