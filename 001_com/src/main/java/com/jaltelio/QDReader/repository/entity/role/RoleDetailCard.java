/*
 * Holds a role card's icon, action URL and card count behind getters and setters, with no logic
 * between them.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

public class RoleDetailCard {
    private String RoleCardActionUrl;
    /**
     * RoleCardCount is a long, so it can hold values above Integer.MAX_VALUE; it stays 0 until
     * set.
     */
    private long RoleCardCount;

    public RoleDetailCard() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getRoleCardIcon() {
        return RoleCardIcon;
    }

    public void setRoleCardIcon(String roleCardIcon) {
        RoleCardIcon = roleCardIcon;
    }

    private String RoleCardIcon;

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
}
