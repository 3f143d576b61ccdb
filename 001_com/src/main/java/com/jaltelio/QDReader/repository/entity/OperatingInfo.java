/*
 * Models the operating team returned as JSON: a total count, an apply URL and a list of admin
 * groups. Each group holds its type, name, counts, complaint flag, status and its own list of
 * users. Gson fills the annotated fields through each class's no-arg constructor, and nested lists
 * stay null when their key is missing. The view type on each user carries no SerializedName and is
 * set through its setter. The three int constants sit beside the data as role codes.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperatingInfo {
    /**
     * These are plain int codes rather than an enum, so an int field can hold values outside these
     * three.
     */
    public static final int ROLE_ASSISTANT_TYPE = 18; // 公会助理
    public static final int WRITER_TYPE = 1; // 答主
    public static final int OPERATING_OFFICER_TYPE = 5; // 运营专员

    @SerializedName("TotalCount")
    private int totalCount;

    /**
     * The JSON key Admins maps to operatingList; the key string, not the field name, has to match
     * the server data.
     */
    @SerializedName("Admins")
    private List<OperatingBean> operatingList;

    @SerializedName("ApplyActionUrl")
    private String applyActionUrl;

    public OperatingInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getApplyActionUrl() {
        return applyActionUrl;
    }

    public void setApplyActionUrl(String applyActionUrl) {
        this.applyActionUrl = applyActionUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<OperatingBean> getOperatingList() {
        return operatingList;
    }

    public void setOperatingList(List<OperatingBean> operatingList) {
        this.operatingList = operatingList;
    }


    /**
     * Gson creates each group through this no-arg constructor and then sets fields by reflection,
     * so the setters are not called during parsing.
     */
    public static class OperatingBean {
        @SerializedName("AdminType")
        private int AdminType;

        @SerializedName("AdminName")
        private String AdminName;

        @SerializedName("Count")
        private int Count;

        @SerializedName("HeadCount")
        private int HeadCount;

        /**
         * CanComplain lands in isCompalin, which is read and written through getIsCompalin and
         * setIsCompalin as spelled.
         */
        @SerializedName("CanComplain")
        private int isCompalin;

        @SerializedName("Status")
        private int status;

        @SerializedName("UserInfos")
        private List<UserInfosBean> UserInfos;

        public OperatingBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getAdminType() {
            return AdminType;
        }

        public void setAdminType(int adminType) {
            AdminType = adminType;
        }

        public String getAdminName() {
            return AdminName;
        }

        public void setAdminName(String adminName) {
            AdminName = adminName;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public int getHeadCount() {
            return HeadCount;
        }

        public void setHeadCount(int headCount) {
            HeadCount = headCount;
        }

        public int getIsCompalin() {
            return isCompalin;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setIsCompalin(int complain) {
            isCompalin = complain;
        }

        public List<UserInfosBean> getUserInfos() {
            return UserInfos;
        }

        public void setUserInfos(List<UserInfosBean> userInfos) {
            UserInfos = userInfos;
        }


    }

    /**
     * One user inside a group. The user id and role id are longs, unlike the group's int counts.
     */
    public static class UserInfosBean {
        @SerializedName("UserId")
        private long userId;
        @SerializedName("UserName")
        private String UserName;
        @SerializedName("UserIcon")
        private String UserIcon;

        @SerializedName("RoleId")
        private long roleId;

        /**
         * With no SerializedName, Gson would only bind this from a key spelled viewType. Otherwise
         * it stays null until setViewType is called.
         */
        private OperatingViewType viewType;

        public UserInfosBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public OperatingViewType getViewType() {
            return viewType;
        }

        public void setViewType(OperatingViewType ViewType) {
            this.viewType = ViewType;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserIcon() {
            return UserIcon;
        }

        public void setUserIcon(String userIcon) {
            UserIcon = userIcon;
        }

        public long getRoleId() {
            return roleId;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }

        /**
         * Three view types. Gson writes and reads enum constants by name, so renaming one changes
         * its JSON form.
         */
        public enum OperatingViewType {
            USER,
            APPLY,
            FULL;

            OperatingViewType() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }
        }
    }
}
