package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The roles of a book that the user can apply to run (ArgusApi.getBookRoleInformation).
 */
public class RoleInformation {

    @SerializedName("RoleInfos")
    private List<RoleBean> roleInfos;

    public List<RoleBean> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(List<RoleBean> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public static class RoleBean {

        @SerializedName("RoleId")
        private long roleId;
        @SerializedName("RoleName")
        private String roleName;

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
    }
}
