package com.jaltelio.QDReader.repository.entity.role;

import com.google.gson.annotations.SerializedName;

/**
 * A role that a picture can be related to: its id, name and icon.
 */
public class RoleCoverBean {

    @SerializedName("RoleId")
    private long roleId;
    @SerializedName("RoleName")
    private String roleName;
    @SerializedName("RoleIcon")
    private String roleIcon;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleIcon() {
        return roleIcon;
    }

    public void setRoleIcon(String roleIcon) {
        this.roleIcon = roleIcon;
    }
}
