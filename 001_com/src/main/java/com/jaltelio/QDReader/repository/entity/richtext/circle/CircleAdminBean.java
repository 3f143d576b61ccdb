/*
 * Holds a circle admin decoded by Gson, adding an AdminType to the member fields. getType reports
 * CircleStaticValue.USER_TYPE_ADMIN when the stored type is still -1. The nested OwnerBean always
 * reports USER_TYPE_MASTER. The nested DeputyOwnerInfoBean is a list holder rather than a single
 * member, and reports USER_TYPE_DEPUTY_OWNER for the whole group.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class CircleAdminBean extends CircleMemberBean {

    /**
     * AdminType: 1:圈主，2:副圈主 3：管理员(服务器有时会不下发这个字段)
     */
    @SerializedName("AdminType")
    private int type = -1;

    public CircleAdminBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        // A payload without AdminType reads as USER_TYPE_ADMIN, while an explicit value such as 2
        // is returned unchanged.
        return type == -1 ? CircleStaticValue.USER_TYPE_ADMIN : type;
    }

    public static class OwnerBean extends CircleAdminBean {
        public OwnerBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public int getType() {
            // Ignores the stored AdminType, so even a payload value of 3 reads as owner.
            return CircleStaticValue.USER_TYPE_MASTER;
        }
    }

    /**
     * Extends the admin-list holder rather than CircleAdminBean, so it carries a whole AdminList
     * and getType labels the group.
     */
    public static class DeputyOwnerInfoBean extends CircleAdminInfoBean {
        public DeputyOwnerInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getType() {
            return CircleStaticValue.USER_TYPE_DEPUTY_OWNER;
        }
    }

}
