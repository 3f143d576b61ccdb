/*
 * Holds a RoleTongRen page as a mutable bean: helper icon and action URL, a contribute action URL,
 * a title, and two RoleTongRen lists, a hot list and a main list, each exposed through plain
 * accessors.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleTongRenInfo {

    private String HelperIcon;
    private String HelperActionUrl;
    private String ContributeActionUrl;
    private String Title;
    /**
     * Both lists start null, and their getters return the stored reference, so a page whose list
     * was never set yields null rather than an empty list and callers must check before iterating.
     */
    private List<RoleTongRen> HotTongRenList;
    private List<RoleTongRen> TongRenList;

    public RoleTongRenInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<RoleTongRen> getHotTongRenList() {
        return HotTongRenList;
    }

    public void setHotTongRenList(List<RoleTongRen> hotTongRenList) {
        HotTongRenList = hotTongRenList;
    }

    public String getHelperIcon() {
        return HelperIcon;
    }

    public void setHelperIcon(String helperIcon) {
        HelperIcon = helperIcon;
    }

    public String getHelperActionUrl() {
        return HelperActionUrl;
    }

    public void setHelperActionUrl(String helperActionUrl) {
        HelperActionUrl = helperActionUrl;
    }

    public String getContributeActionUrl() {
        return ContributeActionUrl;
    }

    public void setContributeActionUrl(String contributeActionUrl) {
        ContributeActionUrl = contributeActionUrl;
    }

    public List<RoleTongRen> getTongRenList() {
        return TongRenList;
    }

    public void setTongRenList(List<RoleTongRen> tongRenList) {
        TongRenList = tongRenList;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


}
