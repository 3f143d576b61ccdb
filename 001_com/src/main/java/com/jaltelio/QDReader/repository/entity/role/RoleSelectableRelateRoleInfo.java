/*
 * Holds the roles a user can pick as the other side of a relation, each with an id and a name.
 * Gson maps these from JSON through the SerializedName keys.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleSelectableRelateRoleInfo {


    /**
     * SerializedName binds the JSON key RoleList to this m-prefixed field; without the annotation,
     * Gson would look for a key named mRoleList. A missing key leaves the list null.
     */
    @SerializedName("RoleList")
    private List<RoleListBean> mRoleList;

    public RoleSelectableRelateRoleInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<RoleListBean> getRoleList() {
        return mRoleList;
    }

    public void setRoleList(List<RoleListBean> roleList) {
        mRoleList = roleList;
    }

    public static class RoleListBean {
        /**
         * An absent RoleId key leaves mRoleId at 0, and an absent RoleName key leaves mRoleName
         * null.
         */
        @SerializedName("RoleId")
        private long mRoleId;
        @SerializedName("RoleName")
        private String mRoleName;

        public RoleListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getRoleId() {
            return mRoleId;
        }

        public void setRoleId(long mRoleId) {
            this.mRoleId = mRoleId;
        }

        public String getRoleName() {
            return mRoleName;
        }

        public void setRoleName(String mRoleName) {
            this.mRoleName = mRoleName;
        }
    }
}
