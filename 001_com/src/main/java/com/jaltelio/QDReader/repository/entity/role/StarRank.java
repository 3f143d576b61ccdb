/*
 * Holds a role's rank number and star value as a mutable Serializable pair with plain accessors.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import java.io.Serializable;

public class StarRank implements Serializable {

    /**
     * Both fields default to 0, so an instance whose setters never ran reports rank 0 and star
     * value 0.
     */
    private int RankNum;
    private long RoleStarValue;

    public StarRank() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getRankNum() {
        return RankNum;
    }

    public void setRankNum(int rankNum) {
        RankNum = rankNum;
    }

    public long getRoleStarValue() {
        return RoleStarValue;
    }

    public void setRoleStarValue(long roleStarValue) {
        RoleStarValue = roleStarValue;
    }
}
