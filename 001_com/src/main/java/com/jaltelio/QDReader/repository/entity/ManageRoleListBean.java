package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.role.RoleCoverBean;

import java.util.List;

/**
 * The roles that the user may relate a picture of a post to (ArgusApi.getCanManageRoleList).
 */
public class ManageRoleListBean {

    @SerializedName("CanManageRoleList")
    private List<RoleCoverBean> canManageRoleList;

    public List<RoleCoverBean> getCanManageRoleList() {
        return canManageRoleList;
    }

    public void setCanManageRoleList(List<RoleCoverBean> canManageRoleList) {
        this.canManageRoleList = canManageRoleList;
    }
}
