/*
 * Holds a titled list of RoleTongRen entries together with a helper icon, a helper action URL and
 * a contribute action URL, with no logic beyond getters and setters.
 */
package com.jaltelio.QDReader.component.entity;

import java.util.List;

public class RoleTongRenInfo {
    private String Title;
    private String HelperIcon;
    private String HelperActionUrl;
    private String ContributeActionUrl;
    /**
     * Held by reference: setTongRenList stores the given list itself and getTongRenList returns
     * it, so callers that modify the list change this object's contents.
     */
    private List<RoleTongRen> TongRenList;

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
