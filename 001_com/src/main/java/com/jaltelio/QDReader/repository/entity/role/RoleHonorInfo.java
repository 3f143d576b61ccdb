/*
 * Holds the honor section for a role as Gson reads it: a title, a helper title with its action
 * url, a tail description, and three groups called broker, assistant and fans. Each group is its
 * own nested class with a title and a list of UserListBean entries, so all three lists share one
 * entry shape. @SerializedName maps each capitalized JSON key onto an m-prefixed field, so a field
 * can be renamed freely, but changing a key string stops that value from binding. There is no
 * logic: every method is a plain getter or setter.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoleHonorInfo {

    /**
     * Named rank-type codes 1, 2 and 3. UserListBean.mRankType is a plain int, so a value outside
     * these three is stored as received, and nothing in this class ties it to these constants.
     */
    public static final int RANK_TYPE_ANGEL_PAINTER = 1;
    public static final int RANK_TYPE_SOUL_WRITER = 2;
    public static final int RANK_TYPE_CP_SPY = 3;

    @SerializedName("Title")
    private String mTitle;
    @SerializedName("HelperTitle")
    private String mHelperTitle;
    @SerializedName("HelperActionUrl")
    private String mHelperActionUrl;
    /**
     * When a group's key is missing from the JSON, Gson leaves the field null, so callers must
     * test each of the three groups before reading its title or list.
     */
    @SerializedName("BrokerInfo")
    private BrokerInfoBean mBrokerInfo;
    @SerializedName("AssistantInfo")
    private AssistantInfoBean mAssistantInfo;
    @SerializedName("FansInfo")
    private FansInfoBean mFansInfo;
    @SerializedName("TailDesc")
    private String mTailDesc;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getHelperTitle() {
        return mHelperTitle;
    }

    public void setHelperTitle(String mHelperTitle) {
        this.mHelperTitle = mHelperTitle;
    }

    public String getHelperActionUrl() {
        return mHelperActionUrl;
    }

    public void setHelperActionUrl(String mHelperActionUrl) {
        this.mHelperActionUrl = mHelperActionUrl;
    }

    public BrokerInfoBean getBrokerInfo() {
        return mBrokerInfo;
    }

    public void setBrokerInfo(BrokerInfoBean mBrokerInfo) {
        this.mBrokerInfo = mBrokerInfo;
    }

    public AssistantInfoBean getAssistantInfo() {
        return mAssistantInfo;
    }

    public void setAssistantInfo(AssistantInfoBean mAssistantInfo) {
        this.mAssistantInfo = mAssistantInfo;
    }

    public FansInfoBean getFansInfo() {
        return mFansInfo;
    }

    public void setFansInfo(FansInfoBean mFansInfo) {
        this.mFansInfo = mFansInfo;
    }

    public String getTailDesc() {
        return mTailDesc;
    }

    public void setTailDesc(String mTailDesc) {
        this.mTailDesc = mTailDesc;
    }

    /**
     * BrokerInfoBean, AssistantInfoBean and FansInfoBean have the same two keys and the same types
     * but are separate classes, so a change to one group's shape must be copied to the other two
     * by hand.
     */
    public static class BrokerInfoBean {
        @SerializedName("Title")
        private String mTitle;
        /**
         * A missing UserList key yields null, not an empty list, while an empty JSON array yields
         * an empty list.
         */
        @SerializedName("UserList")
        private List<UserListBean> mUserList;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public List<UserListBean> getUserList() {
            return mUserList;
        }

        public void setUserList(List<UserListBean> mUserList) {
            this.mUserList = mUserList;
        }

    }

    public static class AssistantInfoBean {
        @SerializedName("Title")
        private String mTitle;
        @SerializedName("UserList")
        private List<UserListBean> mUserList;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public List<UserListBean> getUserList() {
            return mUserList;
        }

        public void setUserList(List<UserListBean> mUserList) {
            this.mUserList = mUserList;
        }

    }

    public static class FansInfoBean {
        @SerializedName("Title")
        private String mTitle;
        @SerializedName("UserList")
        private List<UserListBean> mUserList;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public List<UserListBean> getUserList() {
            return mUserList;
        }

        public void setUserList(List<UserListBean> mUserList) {
            this.mUserList = mUserList;
        }

    }

    /**
     * One person shown in a group; all three group classes use this one type for their entries.
     */
    public static class UserListBean {
        /**
         * UserId is an int here, unlike the long ids elsewhere in this package, so a JSON number
         * above Integer.MAX_VALUE, for example 3000000000, fails to bind instead of being stored.
         */
        @SerializedName("UserId")
        private int mUserId;
        @SerializedName("Name")
        private String mName;
        @SerializedName("HeadImage")
        private String mHeadImage;
        @SerializedName("RankName")
        private String mRankName;
        @SerializedName("ActionUrl")
        private String mActionUrl;
        /**
         * A missing RankType key leaves 0, which none of the outer class's RANK_TYPE constants
         * names.
         */
        @SerializedName("RankType")
        private int mRankType;

        public int getUserId() {
            return mUserId;
        }

        public void setUserId(int mUserId) {
            this.mUserId = mUserId;
        }

        public String getName() {
            return mName;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public String getHeadImage() {
            return mHeadImage;
        }

        public void setHeadImage(String mHeadImage) {
            this.mHeadImage = mHeadImage;
        }

        public String getRankName() {
            return mRankName;
        }

        public void setRankName(String mRankName) {
            this.mRankName = mRankName;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        public void setActionUrl(String mActionUrl) {
            this.mActionUrl = mActionUrl;
        }

        public int getRankType() {
            return mRankType;
        }

        public void setRankType(int mRankType) {
            this.mRankType = mRankType;
        }
    }
}
