/*
 * Gson model of one detail response. It holds top-level book and circle ids, author and category
 * text, counts and an apply URL, plus three nested lists: managing users, funds with their
 * sources, and activities with their remaining rewards. Gson fills the private fields by
 * reflection, using each @SerializedName key. Fields without the annotation fall back to Gson's
 * naming policy, which by default is the field name itself. Nothing here validates or computes a
 * value; getters return the stored fields, and a list stays null when its key is absent from the
 * JSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 类文件描述----活动详情
 */

public class InformationDetailItem {
    /**
     * Gson matches JSON keys by the annotation string, not by the Java field name. Renaming a
     * field keeps parsing intact, but changing the string stops the value from being read.
     */
    @SerializedName("BookId")
    private long BookId;

    @SerializedName("CircleId")
    private long circleId;

    @SerializedName("BookName")
    private String BookName;

    @SerializedName("AuthorId")
    private long AuthorId;

    @SerializedName("AuthorName")
    private String AuthorName;

    @SerializedName("Category")
    private String Category;

    @SerializedName("SubCategory")
    private String SubCategory;

    @SerializedName("Count")
    private int Count;

    @SerializedName("HeadCount")
    private int HeadCount;

    /**
     * The ManagementUser array fills this list. When the key is absent it stays null, so callers
     * of getUserBeanList must handle null.
     */
    @SerializedName("ManagementUser")
    private List<UserBean> userBeanList;

    @SerializedName("ApplyActionUrl")
    private  String actionUrl;

    /**
     * The JSON key is Funds, not UsedFunds. Each element becomes a UsedFundsBean, including its
     * nested Source list.
     */
    @SerializedName("Funds")
    private List<UsedFundsBean> UsedFunds;

    /**
     * This count is read directly from ActivityTotalCount. Nothing here ties it to the size of
     * postBeanList, so the two can differ.
     */
    @SerializedName("ActivityTotalCount")
    private int activityCount;

    @SerializedName("Activities")
    private List<PostBean> postBeanList;

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public long getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(long authorId) {
        AuthorId = authorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getHeadCount() {
        return HeadCount;
    }

    public void setHeadCount(int headCount) {
        HeadCount = headCount;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * Returns the list instance Gson filled, so any change made through it alters this item.
     */
    public List<UserBean> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList(List<UserBean> userBeanList) {
        this.userBeanList = userBeanList;
    }

    public List<UsedFundsBean> getUsedFunds() {
        return UsedFunds;
    }

    public void setUsedFunds(List<UsedFundsBean> usedFunds) {
        UsedFunds = usedFunds;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public List<PostBean> getPostBeanList() {
        return postBeanList;
    }

    public void setPostBeanList(List<PostBean> postBeanList) {
        this.postBeanList = postBeanList;
    }


    /**
     * Keys are case sensitive: userName is lowercase here, while UserId and UserIcon start with a
     * capital, so the JSON must use exactly these spellings.
     */
    public static class UserBean {
        @SerializedName("UserId")
        private long userId;

        @SerializedName("userName")
        private String userName;

        @SerializedName("UserIcon")
        private String userIcon;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }

    public static class UsedFundsBean {
        private int RewardType;

        private String RewardName;

        private int Amount;

        private int TotalAmount;

        public int getRewardType() {
            return RewardType;
        }

        public void setRewardType(int rewardType) {
            RewardType = rewardType;
        }

        public String getRewardName() {
            return RewardName;
        }

        public void setRewardName(String rewardName) {
            RewardName = rewardName;
        }

        public int getAmount() {
            return Amount;
        }

        public void setAmount(int amount) {
            Amount = amount;
        }

        public int getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            TotalAmount = totalAmount;
        }

        public List<SourceBean> getSource() {
            return source;
        }

        public void setSource(List<SourceBean> source) {
            this.source = source;
        }

        /**
         * Declaring this field after the accessors has no effect on binding, because Gson looks up
         * fields by name and annotation, not by position.
         */
        @SerializedName("Source")
        private List<SourceBean> source;
    }

    /**
     * No member is annotated, so the Reason and Count keys come from the field names under Gson's
     * default naming.
     */
    public static class SourceBean {
        private String Reason;
        private int Count;

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            Reason = reason;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }
    }

    public static class PostBean {
        @SerializedName("PostId")
        private long PostId;

        @SerializedName("ActivityId")
        private long ActivityId;

        @SerializedName("ActivityName")
        private String ActivityName;

        @SerializedName("ActivityDesc")
        private String ActivityDesc;

        @SerializedName("Time")
        private long Time;

        @SerializedName("ActivityType")
        private int activityType;

        @SerializedName("RegisterCount")
        private int RegisterCount;

        @SerializedName("PostCount")
        private int PostCount;

        /**
         * The JSON Status key is stored in the field Stauts and is read through getStauts and
         * setStauts.
         */
        @SerializedName("Status")
        private int Stauts;

        /**
         * The RestRewards array fills this list, and each element is parsed as a RewardsBean. When
         * the key is absent the list stays null.
         */
        @SerializedName("RestRewards")
        private List<RewardsBean> rewardList;

        /** The month tickets (ActivityType 1) and the role star count (ActivityType 4) shown on the card. */
        @SerializedName("MonthTicket")
        private int monthTicket;

        @SerializedName("RoleStarCount")
        private int roleStarCount;

        @SerializedName("ActivityActionUrl")
        private String activityActionUrl;

        public long getPostId() {
            return PostId;
        }

        /**
         * monthTicket, roleStarCount and activityActionUrl have getters but no setters, so their
         * values come only from Gson's reflective fill.
         */
        public int getMonthTicket() {
            return monthTicket;
        }

        public int getRoleStarCount() {
            return roleStarCount;
        }

        public String getActivityActionUrl() {
            return activityActionUrl;
        }

        public void setPostId(long postId) {
            PostId = postId;
        }

        public long getActivityId() {
            return ActivityId;
        }

        public void setActivityId(long activityId) {
            ActivityId = activityId;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getActivityDesc() {
            return ActivityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            ActivityDesc = activityDesc;
        }

        public long getTime() {
            return Time;
        }

        public void setTime(long time) {
            Time = time;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public int getRegisterCount() {
            return RegisterCount;
        }

        public void setRegisterCount(int registerCount) {
            RegisterCount = registerCount;
        }

        public int getPostCount() {
            return PostCount;
        }

        public void setPostCount(int postCount) {
            PostCount = postCount;
        }

        public int getStauts() {
            return Stauts;
        }

        public void setStauts(int stauts) {
            Stauts = stauts;
        }

        /**
         * Returns the stored list itself, which may be null, rather than a copy.
         */
        public List<RewardsBean> getRewardList() {
            return rewardList;
        }

        public void setRewardList(List<RewardsBean> rewardList) {
            this.rewardList = rewardList;
        }

    }

    /**
     * Shares RewardType, RewardName and Amount with UsedFundsBean but has no TotalAmount or
     * Source. Because the two are separate types, Gson parses RestRewards and Funds independently.
     */
    public static class RewardsBean {
        @SerializedName("RewardType")
        private int RewardType;
        @SerializedName("RewardName")
        private String RewardName;
        @SerializedName("Amount")
        private int Amount;
        public int getRewardType() {
            return RewardType;
        }
        public void setRewardType(int rewardType) {
            RewardType = rewardType;
        }

        public String getRewardName() {
            return RewardName;
        }

        public void setRewardName(String rewardName) {
            RewardName = rewardName;
        }

        /**
         * Amount is an int, so a JSON number outside int range makes Gson throw during parsing
         * rather than truncate the value.
         */
        public int getAmount() {
            return Amount;
        }

        public void setAmount(int amount) {
            Amount = amount;
        }
    }
}
