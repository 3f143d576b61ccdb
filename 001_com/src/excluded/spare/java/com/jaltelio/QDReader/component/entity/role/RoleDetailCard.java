/*
 * Holds the card summary that BookRoleDetail keeps in its RoleCard field: a link, a card count and
 * an icon address, each with a getter and setter.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

public class RoleDetailCard {
    private String RoleCardActionUrl; // 角色卡片跳转地址
    /**
     * Stays 0 until setRoleCardCount is called.
     */
    private long RoleCardCount; // 卡片数量
    private String RoleCardIcon;//卡片图标地址

    public RoleDetailCard() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getRoleCardActionUrl() {
        return RoleCardActionUrl;
    }

    public void setRoleCardActionUrl(String roleCardActionUrl) {
        RoleCardActionUrl = roleCardActionUrl;
    }

    public long getRoleCardCount() {
        return RoleCardCount;
    }

    public void setRoleCardCount(long roleCardCount) {
        RoleCardCount = roleCardCount;
    }

    public String getRoleCardIcon() {
        return RoleCardIcon;
    }

    public void setRoleCardIcon(String roleCardIcon) {
        RoleCardIcon = roleCardIcon;
    }
}
