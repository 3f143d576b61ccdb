/*
 * Models a circle member response, which holds a total count, separate admin and member lists, a
 * help button and the owner-apply entry. The size helpers treat a missing list as empty, so the
 * combined size can be computed without null checks. Each member entry also carries a circle id
 * and type, which have setters and no JSON key mapping.
 */
package com.jaltelio.QDReader.component.entity.circle;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.json.Exclude;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.util.List;

public class CircleMember {
    @SerializedName("TotalCount")
    private int mTotalCount;
    @SerializedName("AdminList")
    private List<MemberListBean> mAdminList;
    @SerializedName("MemberList")
    private List<MemberListBean> mMemberList;
    /**
     * The JSON HelpTitle and HelpActionUrl keys feed the right button text and URL. Their getters
     * return empty strings through nullToEmpty.
     */
    @SerializedName("HelpTitle")
    private String mRightBtnTxt;
    @SerializedName("HelpActionUrl")
    private String mRightBtnActionUrl;

    @SerializedName("ApplyForCircleOwnerActionUrl")
    private String MasterApplyUrl;
    @SerializedName("ShowOwnerApply")
    private int ShowOwnerApplyEntrance;

    public CircleMember() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public String getRightBtnTxt() {
        return StringUtil.nullToEmpty(mRightBtnTxt);
    }

    public String getRightBtnActionUrl() {
        return StringUtil.nullToEmpty(mRightBtnActionUrl);
    }

    public List<MemberListBean> getMemberList() {
        return mMemberList;
    }

    public List<MemberListBean> getAdminList() {
        return mAdminList;
    }

    /**
     * A null list counts as 0 here and in getMemberListSize.
     */
    public int getAdminListSize(){
        return mAdminList == null ? 0 :mAdminList.size();
    }

    public int getMemberListSize(){
        return mMemberList == null ? 0 :mMemberList.size();
    }

    /**
     * Adds the admin and member list lengths. For example, 2 admins and a null member list give 2.
     * This can differ from getTotalCount, which comes straight from the response.
     */
    public int getTotalMemberListSize() {
        return getAdminListSize() + getMemberListSize();
    }

    public void setMemberList(List<MemberListBean> memberList) {
        mMemberList = memberList;
    }

    /**
     * As in ManagerInfoBean, the entrance needs the flag to equal exactly 1 and a non-empty URL.
     */
    public boolean showMasterApplyEntrance() {
        return ShowOwnerApplyEntrance == 1 && !StringUtil.isEmpty(MasterApplyUrl);
    }

    public String getMasterApplyUrl() {
        return StringUtil.nullToEmpty(MasterApplyUrl);
    }

    public static class MemberListBean {

        @SerializedName("UserId")
        private long mUserId;
        @SerializedName("UserName")
        private String mUserName;
        @SerializedName("UserHeadIcon")
        private String mUserHeadIcon;
        @SerializedName("RankType")
        private int mRankType;
        @SerializedName("RankName")
        private String mRankName;

        /**
         * These two fields have no SerializedName, carry the Exclude annotation and have setters,
         * so callers set them on each entry through setCircleId and setCircleType.
         */
        @Exclude
        private long mCircleId;
        @Exclude
        private int mCircleType;

        public MemberListBean() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public long getUserId() {
            return mUserId;
        }

        /**
         * Takes an int that is widened into the long field, so ids beyond the int range cannot be
         * passed here.
         */
        public void setUserId(int userId) {
            mUserId = userId;
        }

        public String getUserName() {
            return StringUtil.nullToEmpty(mUserName);
        }

        public void setUserName(String userName) {
            mUserName = userName;
        }

        public String getUserHeadIcon() {
            return mUserHeadIcon;
        }

        public void setUserHeadIcon(String userHeadIcon) {
            mUserHeadIcon = userHeadIcon;
        }


        public int getRankType() {
            return mRankType;
        }

        public String getRankName() {
            return StringUtil.nullToEmpty(mRankName);
        }

        public long getCircleId() {
            return mCircleId;
        }

        public void setCircleId(long circleId) {
            mCircleId = circleId;
        }

        public int getCircleType() {
            return mCircleType;
        }

        public void setCircleType(int circleType) {
            mCircleType = circleType;
        }
    }


}
