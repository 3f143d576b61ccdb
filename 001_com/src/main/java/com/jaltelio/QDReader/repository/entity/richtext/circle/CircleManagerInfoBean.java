/*
 * Groups a circle's management: the owner record, the admin list holder and the deputy-owner list
 * holder. Each is typed so that its getType reports a fixed role. The record also decides whether
 * the entry for applying to be owner is shown, and supplies that entry's URL.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class CircleManagerInfoBean {
    /**
     * Declared as OwnerBean so Gson builds that subclass, whose getType ignores any AdminType in
     * the JSON.
     */
    private CircleAdminBean.OwnerBean Owner; //圈主
    private CircleAdminInfoBean Admin; //管理列表
    private CircleAdminBean.DeputyOwnerInfoBean DeputyOwner; //副圈主列表
    @SerializedName(value = "ShowOwnerApply")
    private int ShowOwnerApplyEntrance;//是否显示申请圈主入口 1：显示 0：不显示
    @SerializedName(value = "ApplyForCircleOwnerActionUrl")
    private String MasterApplyUrl;//申请圈主地址

    public CircleManagerInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public CircleAdminBean.OwnerBean getOwner() {
        return Owner;
    }

    public CircleAdminInfoBean getAdmin() {
        return Admin;
    }

    public CircleAdminBean.DeputyOwnerInfoBean getDeputyOwner() {
        return DeputyOwner;
    }

    public boolean showMasterApplyEntrance() {
        // The flag must be exactly 1 and the URL non-empty, so flag 1 with a missing URL hides the
        // entry.
        return ShowOwnerApplyEntrance == 1 && !StringUtil2.isEmpty(MasterApplyUrl);
    }

    public String getMasterApplyUrl() {
        return StringUtil2.emptyIfNull(MasterApplyUrl);
    }
}
