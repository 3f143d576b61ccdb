/*
 * Groups a section of RoleTongRen entries under a title, with a helper icon, a helper action URL
 * and a contribute action URL. It keeps two separate lists of the same entry type, so either list
 * can hold both heading and item rows through each entry's view type. Each getter returns its
 * field as stored, and all start null.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

import java.util.List;

public class RoleTongRenInfo {

    private String HelperIcon;
    private String HelperActionUrl;
    private String ContributeActionUrl;
    private String Title;
    /**
     * HotTongRenList and TongRenList are distinct lists; putting an entry in one does not add it
     * to the other.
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

    /**
     * The list reference is stored as given, so later changes the caller makes to that list are
     * visible here.
     */
    public void setHotTongRenList(List<RoleTongRen> HotTongRenList) {
        this.HotTongRenList = HotTongRenList;
    }

    public String getHelperIcon() {
        return HelperIcon;
    }

    public void setHelperIcon(String HelperIcon) {
        this.HelperIcon = HelperIcon;
    }

    public String getHelperActionUrl() {
        return HelperActionUrl;
    }

    public void setHelperActionUrl(String HelperActionUrl) {
        this.HelperActionUrl = HelperActionUrl;
    }

    public String getContributeActionUrl() {
        return ContributeActionUrl;
    }

    public void setContributeActionUrl(String ContributeActionUrl) {
        this.ContributeActionUrl = ContributeActionUrl;
    }

    public List<RoleTongRen> getTongRenList() {
        return TongRenList;
    }

    public void setTongRenList(List<RoleTongRen> TongRenList) {
        this.TongRenList = TongRenList;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
