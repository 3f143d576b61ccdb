/*
 * Holds a role's star and fan figures: the star value, the numeric level and the level name, their
 * icons, the fan count and the links for the star and fan pages. Each field is set and read on its
 * own. Nothing here derives RoleStarLevel or RoleStarLevelStr from RoleStarValue, so they agree
 * only when the source supplies values that agree.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

public class RoleStar {
    /**
     * RoleStarValue and RoleFansCount are longs while RoleStarLevel is an int, so large values and
     * counts are held without int overflow.
     */
    private long RoleStarValue;//星值
    private int RoleStarLevel;//星级
    private String RoleStarIcon;//星值图标
    private String RoleStarActionUrl;//星级Url
    private long RoleFansCount;//粉丝数量
    private String RoleFansIcon;//粉丝icon
    private String RoleStarFansActionUrl;//粉丝Url
    private String RoleStarLevelStr;//星级名称

    public RoleStar() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getRoleStarValue() {
        return RoleStarValue;
    }

    public void setRoleStarValue(long roleStarValue) {
        RoleStarValue = roleStarValue;
    }

    public int getRoleStarLevel() {
        return RoleStarLevel;
    }

    public void setRoleStarLevel(int roleStarLevel) {
        RoleStarLevel = roleStarLevel;
    }

    public String getRoleStarActionUrl() {
        return RoleStarActionUrl;
    }

    public void setRoleStarActionUrl(String roleStarActionUrl) {
        RoleStarActionUrl = roleStarActionUrl;
    }

    public long getRoleFansCount() {
        return RoleFansCount;
    }

    public void setRoleFansCount(long roleFansCount) {
        RoleFansCount = roleFansCount;
    }

    public String getRoleStarFansActionUrl() {
        return RoleStarFansActionUrl;
    }

    public void setRoleStarFansActionUrl(String roleStarFansActionUrl) {
        RoleStarFansActionUrl = roleStarFansActionUrl;
    }

    public String getRoleStarLevelStr() {
        return RoleStarLevelStr;
    }

    public void setRoleStarLevelStr(String roleStarLevelStr) {
        RoleStarLevelStr = roleStarLevelStr;
    }

    public String getRoleStarIcon() {
        return RoleStarIcon;
    }

    public void setRoleStarIcon(String roleStarIcon) {
        RoleStarIcon = roleStarIcon;
    }

    public String getRoleFansIcon() {
        return RoleFansIcon;
    }

    public void setRoleFansIcon(String roleFansIcon) {
        RoleFansIcon = roleFansIcon;
    }
}
