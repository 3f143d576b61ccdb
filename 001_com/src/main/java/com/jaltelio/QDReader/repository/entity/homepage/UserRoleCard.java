/*
 * Wraps the single long HasNum, which HomePageData decodes from its "RoleCard" key, and Gson reads
 * it from a key spelled the same way.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;

public class UserRoleCard {

    private long HasNum;

    public UserRoleCard() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getHasNum() {
        return HasNum;
    }

    public void setHasNum(long HasNum) {
        this.HasNum = HasNum;
    }
}
