/*
 * Holds one badge for a role: the role id plus the badge's head image, title and description
 * strings, each with a getter and setter.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

public class RoleBadge {

    /**
     * Named in lower camel case, unlike the three string fields; it stays 0 until setRoleId is
     * called.
     */
    private long roleId;
    private String BadgeHeadImg;
    private String BadgeTitle;
    private String BadgeDesc;

    public RoleBadge() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getBadgeHeadImg() {
        return BadgeHeadImg;
    }

    public void setBadgeHeadImg(String badgeHeadImg) {
        BadgeHeadImg = badgeHeadImg;
    }

    public String getBadgeTitle() {
        return BadgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        BadgeTitle = badgeTitle;
    }

    public String getBadgeDesc() {
        return BadgeDesc;
    }

    public void setBadgeDesc(String badgeDesc) {
        BadgeDesc = badgeDesc;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
}
