/*
 * Pairs a rank number with a role star value; both start at 0 until set.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

public class StarRank {

    private int RankNum;
    /**
     * RoleStarValue is a long while RankNum is an int.
     */
    private long RoleStarValue;

    public StarRank() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getRankNum() {
        return RankNum;
    }

    public void setRankNum(int RankNum) {
        this.RankNum = RankNum;
    }

    public long getRoleStarValue() {
        return RoleStarValue;
    }

    public void setRoleStarValue(long RoleStarValue) {
        this.RoleStarValue = RoleStarValue;
    }

}
