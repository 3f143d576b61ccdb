/*
 * Holds one page of circle members as two separate lists, regular members and admins, with the
 * server's total count, a help button's text and URL, and the owner-apply entry data also found in
 * CircleManagerInfoBean. The size getters treat a missing list as empty, so callers can add them
 * up without null checks.
 */
package com.jaltelio.QDReader.component.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberBean;

public class CircleMemberInfo {

    @SerializedName("MemberList")
    private List<CircleMemberBean> mMemberList;
    @SerializedName("AdminList")
    private List<CircleMemberBean> mAdminList;
    @SerializedName("TotalCount")
    private int mTotalCount;
    @SerializedName("HelpTitle")
    private String mRightBtnTxt;
    @SerializedName("HelpActionUrl")
    private String mRightBtnActionUrl;
    @SerializedName("ShowOwnerApply")
    private int ShowOwnerApplyEntrance;
    @SerializedName("ApplyForCircleOwnerActionUrl")
    private String MasterApplyUrl;

    public CircleMemberInfo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public String getRightBtnTxt() {
        return StringUtil.emptyIfNull(mRightBtnTxt);
    }

    public String getRightBtnActionUrl() {
        return StringUtil.emptyIfNull(mRightBtnActionUrl);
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

    /**
     * Sums both list sizes with null counted as 0, e.g. 2 admins and no member list give 2; this
     * is separate from mTotalCount, which comes straight from the JSON.
     */
    public int getTotalMemberListSize() {
        return getAdminListSize() + getMemberListSize();
    }

    public void setMemberList(List<CircleMemberBean> mMemberList) {
        this.mMemberList = mMemberList;
    }


    /**
     * Same rule as in CircleManagerInfoBean: the entry shows only for a flag of exactly 1 together
     * with a non-empty apply URL.
     */
    public boolean showMasterApplyEntrance() {
        return ShowOwnerApplyEntrance == 1 && !StringUtil.isEmpty(MasterApplyUrl);
    }

    public String getMasterApplyUrl() {
        return StringUtil.emptyIfNull(MasterApplyUrl);
    }
}
