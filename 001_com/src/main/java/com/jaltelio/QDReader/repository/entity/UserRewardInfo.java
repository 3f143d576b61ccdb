package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Who has been rewarded in a book's activity (CircleApi2.getRewardUserList), a page at a time, with
 * the totals and the user's own standing. Result 0 is success.
 */
public class UserRewardInfo {

    @SerializedName("Result")
    private int result;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private DataBeanX data = new DataBeanX();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        @SerializedName("Count")
        private int count;
        @SerializedName("HasNext")
        private int hasNext;
        @SerializedName("Data")
        private List<DataBean> data;
        @SerializedName("TotalRewardInfo")
        private TotalRewardInfoBean totalRewardInfo;
        @SerializedName("UserRewardInfo")
        private UserRewardInfoBean userRewardInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getHasNext() {
            return hasNext;
        }

        public void setHasNext(int hasNext) {
            this.hasNext = hasNext;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public TotalRewardInfoBean getTotalRewardInfo() {
            return totalRewardInfo;
        }

        public void setTotalRewardInfo(TotalRewardInfoBean totalRewardInfo) {
            this.totalRewardInfo = totalRewardInfo;
        }

        public UserRewardInfoBean getUserRewardInfo() {
            return userRewardInfo;
        }

        public void setUserRewardInfo(UserRewardInfoBean userRewardInfo) {
            this.userRewardInfo = userRewardInfo;
        }

        /**
         * One rewarded user: how often, how much and when (ms).
         */
        public static class DataBean {

            @SerializedName("UserId")
            private long userId;
            @SerializedName("UserIcon")
            private String userIcon;
            @SerializedName("UserNickname")
            private String userNickname;
            @SerializedName("ActionCount")
            private int actionCount;
            @SerializedName("RewardCoin")
            private long rewardCoin;
            @SerializedName("Time")
            private long time;

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public int getActionCount() {
                return actionCount;
            }

            public void setActionCount(int actionCount) {
                this.actionCount = actionCount;
            }

            public long getRewardCoin() {
                return rewardCoin;
            }

            public void setRewardCoin(long rewardCoin) {
                this.rewardCoin = rewardCoin;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }

        public static class TotalRewardInfoBean {

            @SerializedName("ActionCount")
            private int actionCount;
            @SerializedName("RewardCoin")
            private long rewardCoin;

            public int getActionCount() {
                return actionCount;
            }

            public void setActionCount(int actionCount) {
                this.actionCount = actionCount;
            }

            public long getRewardCoin() {
                return rewardCoin;
            }

            public void setRewardCoin(long rewardCoin) {
                this.rewardCoin = rewardCoin;
            }
        }

        /**
         * The user's own standing; userStatus is one of the CircleStaticValue.ACTIVITY_STATUS_ values.
         */
        public static class UserRewardInfoBean {

            @SerializedName("UserStatus")
            private int userStatus;
            @SerializedName("UserNickname")
            private String userNickname;
            @SerializedName("UserIcon")
            private String userIcon;
            @SerializedName("RegisterTime")
            private long registerTime;
            @SerializedName("ActionCount")
            private int actionCount;
            @SerializedName("ValidActionCount")
            private int validActionCount;
            @SerializedName("Coin")
            private long coin;

            public int getUserStatus() {
                return userStatus;
            }

            public void setUserStatus(int userStatus) {
                this.userStatus = userStatus;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public long getRegisterTime() {
                return registerTime;
            }

            public void setRegisterTime(long registerTime) {
                this.registerTime = registerTime;
            }

            public int getActionCount() {
                return actionCount;
            }

            public void setActionCount(int actionCount) {
                this.actionCount = actionCount;
            }

            public int getValidActionCount() {
                return validActionCount;
            }

            public void setValidActionCount(int validActionCount) {
                this.validActionCount = validActionCount;
            }

            public long getCoin() {
                return coin;
            }

            public void setCoin(long coin) {
                this.coin = coin;
            }
        }
    }
}
