/*
 * Carries a weekly ranking section: title, week name and description, refresh text and the ranked
 * RoleRankItem rows. It has the same five fields as RoleRankDetail.RoleRank but implements neither
 * Parcelable nor Serializable, so Parcel.writeValue cannot write it the way it writes RoleRank.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleRankWeekConcat {
    private String Title;
    private String WeekName;
    private String WeekDesc;
    private String RefreshDesc;
    /**
     * The rows are Parcelable RoleRankItem objects, even though this holder is not Parcelable.
     */
    private List<RoleRankItem> Items;

    public RoleRankWeekConcat() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<RoleRankItem> getItems() {
        return Items;
    }

    public void setItems(List<RoleRankItem> items) {
        Items = items;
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
}
