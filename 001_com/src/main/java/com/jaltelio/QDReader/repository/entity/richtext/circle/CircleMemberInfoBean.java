/*
 * Member-list page of a circle: the admin list, the regular member list, a TotalCount, a help
 * title with its URL, and the apply-for-owner entry. The size getters treat a missing list as
 * empty. The total list size adds the two lists and does not use TotalCount. The owner-apply check
 * follows the same rule as the manager info record.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.List;

public class CircleMemberInfoBean {
    @SerializedName(value = "TotalCount")
    private int mTotalCount;

    @SerializedName(value = "HelpTitle")
    private String mRightBtnTxt;

    @SerializedName(value = "HelpActionUrl")
    private String mRightBtnActionUrl;

    @SerializedName(value = "ShowOwnerApply")
    private int ShowOwnerApplyEntrance; //是否显示申请圈主入口 1：显示 0：不显示

    @SerializedName(value = "ApplyForCircleOwnerActionUrl")
    private String MasterApplyUrl;//申请圈主地址

    @SerializedName(value = "AdminList")
    private List<CircleMemberBean> mAdminList;

    @SerializedName(value = "MemberList")
    private List<CircleMemberBean> mMemberList;

    public CircleMemberInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        // Returned as sent and not tied to the loaded lists, so it can differ from
        // getTotalMemberListSize.
        return mTotalCount;
    }


    public String getRightBtnTxt() {
        return StringUtil2.emptyIfNull(mRightBtnTxt);
    }

    public String getRightBtnActionUrl() {
        return StringUtil2.emptyIfNull(mRightBtnActionUrl);
    }


    public List<CircleMemberBean> getMemberList() {
        return mMemberList;
    }

    public List<CircleMemberBean> getAdminList() {
        return mAdminList;
    }

    public int getAdminListSize() {
        return mAdminList == null ? 0 : mAdminList.size();
    }

    public int getMemberListSize() {
        return mMemberList == null ? 0 : mMemberList.size();
    }

    public int getTotalMemberListSize() {
        // For example, 3 admins and a missing member list give 3 + 0 = 3; this counts loaded rows,
        // not TotalCount.
        return getAdminListSize() + getMemberListSize();
    }

    public boolean showMasterApplyEntrance() {
        // The flag must be exactly 1 and the URL non-empty, so flag 1 with an empty URL returns
        // false.
        return ShowOwnerApplyEntrance == 1 && !StringUtil2.isEmpty(MasterApplyUrl);
    }

    public String getMasterApplyUrl() {
        return StringUtil2.emptyIfNull(MasterApplyUrl);
    }

}
