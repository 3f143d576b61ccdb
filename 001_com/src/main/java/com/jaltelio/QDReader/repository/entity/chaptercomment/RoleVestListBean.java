package com.jaltelio.QDReader.repository.entity.chaptercomment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the role vests (characters a user may comment as) of a book, and how many there are
 * in all.
 */
public class RoleVestListBean {

    @SerializedName("TotalCount")
    private int totalCount;

    @SerializedName("Vests")
    private List<RoleVestBean> vests;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Never null; the list may be changed in place.
     */
    public List<RoleVestBean> getVests() {
        if (vests == null) {
            vests = new ArrayList<>();
        }
        return vests;
    }

    /**
     * A role vest. Type 0 is a role of a book; the list adds its own entries of type 1 (choose
     * another book) and 2 (wear no vest). WearStatus is 1 for the vest worn now.
     */
    public static class RoleVestBean {

        @SerializedName("RoleId")
        private long roleId;

        @SerializedName("BookId")
        private long bookId;

        @SerializedName("RoleName")
        private String roleName;

        @SerializedName("RoleHead")
        private String roleHead;

        @SerializedName("WearStatus")
        private int wearStatus;

        private transient int type;

        public long getRoleId() {
            return roleId;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }

        public long getBookId() {
            return bookId;
        }

        public void setBookId(long bookId) {
            this.bookId = bookId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleHead() {
            return roleHead;
        }

        public void setRoleHead(String roleHead) {
            this.roleHead = roleHead;
        }

        public int getWearStatus() {
            return wearStatus;
        }

        public void setWearStatus(int wearStatus) {
            this.wearStatus = wearStatus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
