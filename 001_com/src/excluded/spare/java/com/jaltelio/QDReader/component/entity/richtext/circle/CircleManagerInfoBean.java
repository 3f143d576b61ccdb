/*
 * Describes who manages a circle: an owner, a deputy-owner group and an admin group, plus whether
 * to show an entry for applying to become owner. The nested types share AdminBean's admin list and
 * AdminListBean's per-user fields, and each reports a user-type constant from CircleStaticValue
 * through getType. OwnerBean is a single user entry, while DeputyOwnerBean and AdminBean each hold
 * a list of such entries.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;

public class CircleManagerInfoBean {

    private OwnerBean Owner;
    private AdminBean Admin;
    private DeputyOwnerBean DeputyOwner;
    @SerializedName("ApplyForCircleOwnerActionUrl")
    private String MasterApplyUrl;
    @SerializedName("ShowOwnerApply")
    private int ShowOwnerApplyEntrance;

    public CircleManagerInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public OwnerBean getOwner() {
        return Owner;
    }

    public void setOwner(OwnerBean owner) {
        Owner = owner;
    }

    public AdminBean getAdmin() {
        return Admin;
    }

    public void setAdmin(AdminBean admin) {
        Admin = admin;
    }


    public DeputyOwnerBean getDeputyOwner() {
        return DeputyOwner;
    }

    public void setDeputyOwner(DeputyOwnerBean deputyOwner) {
        DeputyOwner = deputyOwner;
    }

    /**
     * Shows the owner-apply entry only when the server flag is exactly 1 and an apply URL is
     * present; a flag of 1 with no URL still hides it.
     */
    public boolean showMasterApplyEntrance() {
        return ShowOwnerApplyEntrance == 1 && !StringUtil.isEmpty(MasterApplyUrl);
    }

    public String getMasterApplyUrl() {
        return StringUtil.emptyIfNull(MasterApplyUrl);
    }


    /**
     * A single user entry whose getType always reports the master type, whatever the type field
     * holds.
     */
    public static class OwnerBean extends AdminBean.AdminListBean {
        public OwnerBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public int getType() {
            return CircleStaticValue.USER_TYPE_MASTER;
        }

    }


    /**
     * Holds a list like AdminBean and reports the deputy-owner type for the group as a whole; its
     * entries keep their own getType.
     */
    public static class DeputyOwnerBean extends AdminBean {
        public DeputyOwnerBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public int getType() {
            return CircleStaticValue.USER_TYPE_DEPUTY_OWNER;
        }

    }




    public static class AdminBean {

        /**
         * Gson reads this from either "AdminList" or "List" and writes it back as "AdminList".
         */
        @SerializedName(value = "AdminList", alternate = "List")
        private List<AdminListBean> AdminList;

        public AdminBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public List<AdminListBean> getAdminList() {
            return AdminList;
        }

        public void setAdminList(List<AdminListBean> adminList) {
            AdminList = adminList;
        }


        public static class AdminListBean {
            private long UserId;
            private String UserHeadIcon;

            /**
             * Stays -1 unless setType is called or the JSON has a "type" key; getType tests only
             * for -1, so any other value, such as 0 or 1, yields the deputy-owner type.
             */
            private int type = -1;

            public AdminListBean() {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            public long getUserId() {
                return UserId;
            }

            public void setUserId(long userId) {
                UserId = userId;
            }

            public String getUserHeadIcon() {
                return UserHeadIcon;
            }

            public void setUserHeadIcon(String userHeadIcon) {
                UserHeadIcon = userHeadIcon;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getType() {
                return type == -1 ? CircleStaticValue.USER_TYPE_ADMIN : CircleStaticValue.USER_TYPE_DEPUTY_OWNER;
            }
        }
    }

}
