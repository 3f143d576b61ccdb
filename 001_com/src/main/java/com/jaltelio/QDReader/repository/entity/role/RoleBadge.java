/*
 * Holds one badge's image, title, description and role id, each behind a getter and a setter.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java derives one from the class
 * shape, and changing the fields makes previously serialized badges unreadable.
 */
public class RoleBadge implements Serializable {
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

    private long roleId;
}
