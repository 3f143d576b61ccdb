package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.google.gson.annotations.SerializedName;

/**
 * The vest that the user wears now (ChapterCommentApi.getNowVest), and whether the user may wear
 * vests at all.
 */
public class NowVestBean {

    @SerializedName("HasVestPower")
    private int hasVestPower;
    @SerializedName("CVMasterNeedToast")
    private int cVMasterNeedToast;
    @SerializedName("VestInfo")
    private VestInfo vestInfo;

    public int getHasVestPower() {
        return hasVestPower;
    }

    public void setHasVestPower(int hasVestPower) {
        this.hasVestPower = hasVestPower;
    }

    public int getCVMasterNeedToast() {
        return cVMasterNeedToast;
    }

    public void setCVMasterNeedToast(int cVMasterNeedToast) {
        this.cVMasterNeedToast = cVMasterNeedToast;
    }

    public VestInfo getVestInfo() {
        return vestInfo;
    }

    public void setVestInfo(VestInfo vestInfo) {
        this.vestInfo = vestInfo;
    }

    public static class VestInfo {

        @SerializedName("RoleId")
        private long roleId;
        @SerializedName("RoleName")
        private String roleName;
        @SerializedName("VestHead")
        private String vestHead;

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

        public String getVestHead() {
            return vestHead;
        }

        public void setVestHead(String vestHead) {
            this.vestHead = vestHead;
        }
    }
}
