/*
 * Models the read-time main page data in the shape Gson maps it. The top class holds one field per
 * JSON section, and each nested static class mirrors one nested object. Fields match JSON keys by
 * name, except where @SerializedName gives a different key. No method depends on another or on
 * call order; all state is per-instance fields. Most getters return the raw field, so an absent
 * object or list reads as null and an absent number as 0. The exceptions are the two today reward
 * lists, which are created empty on first read, several name getters that pass through
 * StringUtil2.nullToEmpty, and the user read time, which is clamped at zero.
 */
package com.jaltelio.QDReader.repository.entity.readtime;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every section field below starts null and stays null if its JSON key is absent, so each getter
 * result needs a null check before use.
 */
public class ReadTimeMainPageEntity {

    private String HelpTitle;

    private String HelpActionUrl;

    private ReadInfoBean ReadInfo;

    private TodayReadBean TodayRead;

    private WeekReadBean WeekRead;

    private ReadPKBean ReadPK;

    /**
     * Separate from ReadPKBean's own MessageTemplateList of the same element type; each is filled
     * from its own key.
     */
    private ArrayList<ReadMessageBean> MessageTemplateList;

    private LastWeekReadStatusBean LastWeekReadStat;

    private TaskModuleBean TaskModule;

    private WordPackageBean WordPackage;

    public String getHelpTitle() {
        return HelpTitle;
    }

    public void setHelpTitle(String HelpTitle) {
        this.HelpTitle = HelpTitle;
    }

    public String getHelpActionUrl() {
        return HelpActionUrl;
    }

    public void setHelpActionUrl(String HelpActionUrl) {
        this.HelpActionUrl = HelpActionUrl;
    }

    public ReadInfoBean getReadInfo() {
        return ReadInfo;
    }

    public void setReadInfo(ReadInfoBean ReadInfo) {
        this.ReadInfo = ReadInfo;
    }

    public TodayReadBean getTodayRead() {
        return TodayRead;
    }

    public void setTodayRead(TodayReadBean TodayRead) {
        this.TodayRead = TodayRead;
    }

    public WeekReadBean getWeekRead() {
        return WeekRead;
    }

    public void setWeekRead(WeekReadBean WeekRead) {
        this.WeekRead = WeekRead;
    }

    public ReadPKBean getReadPK() {
        return ReadPK;
    }

    public void setReadPK(ReadPKBean ReadPK) {
        this.ReadPK = ReadPK;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this entity.
     */
    public ArrayList<ReadMessageBean> getMessageTemplateList() {
        return MessageTemplateList;
    }

    public void setMessageTemplateList(ArrayList<ReadMessageBean> MessageTemplateList) {
        this.MessageTemplateList = MessageTemplateList;
    }

    /**
     * Null when the key is absent.
     */
    public LastWeekReadStatusBean getLastWeekReadStat() {
        return LastWeekReadStat;
    }

    public void setLastWeekReadStat(LastWeekReadStatusBean LastWeekReadStat) {
        this.LastWeekReadStat = LastWeekReadStat;
    }

    /**
     * The weekly missions; null when the key is absent, which hides the mission section.
     */
    public TaskModuleBean getTaskModule() {
        return TaskModule;
    }

    public void setTaskModule(TaskModuleBean TaskModule) {
        this.TaskModule = TaskModule;
    }

    public WordPackageBean getWordPackage() {
        return WordPackage;
    }

    public void setWordPackage(WordPackageBean WordPackage) {
        this.WordPackage = WordPackage;
    }

    /**
     * The mission section: its title, description, help page and tasks.
     */
    public static class TaskModuleBean {

        private String ModuleTitle;
        private String ModuleDesc;
        private String HelpUrl;
        /**
         * getTaskList returns this field raw, so an absent TaskList reads as null rather than as
         * an empty list.
         */
        private List<TaskListBean> TaskList;

        public String getModuleTitle() {
            return ModuleTitle;
        }

        public void setModuleTitle(String ModuleTitle) {
            this.ModuleTitle = ModuleTitle;
        }

        public String getModuleDesc() {
            return ModuleDesc;
        }

        public void setModuleDesc(String ModuleDesc) {
            this.ModuleDesc = ModuleDesc;
        }

        public String getHelpUrl() {
            return HelpUrl;
        }

        public void setHelpUrl(String HelpUrl) {
            this.HelpUrl = HelpUrl;
        }

        public List<TaskListBean> getTaskList() {
            return TaskList;
        }

        public void setTaskList(List<TaskListBean> TaskList) {
            this.TaskList = TaskList;
        }

        /**
         * One mission. Status 0 cannot be collected yet, 1 and 2 are the button's other states;
         * Reward is the score it gives.
         */
        public static class TaskListBean {

            private long TaskId;
            private String Title;
            private String Desc;
            private String Icon;
            /**
             * Kept as the string from the JSON; nothing in this class parses it into a number.
             */
            private String Progress;
            private int Reward;
            private int Status;

            public long getTaskId() {
                return TaskId;
            }

            public void setTaskId(long TaskId) {
                this.TaskId = TaskId;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public String getProgress() {
                return Progress;
            }

            public void setProgress(String Progress) {
                this.Progress = Progress;
            }

            public int getReward() {
                return Reward;
            }

            public void setReward(int Reward) {
                this.Reward = Reward;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }
        }
    }

    /**
     * Summary figures for the page. Unlike ReadPKBean, getReadPKLevelName here returns the raw
     * field, so it can be null.
     */
    public static class ReadInfoBean {

        private int TodayReadTime;
        private int WeekReadTime;
        private int ReadPKLevel;
        private String ReadPKLevelName;
        private int ReadScore;
        private String ReadScoreActionUrl;

        public int getTodayReadTime() {
            return TodayReadTime;
        }

        public void setTodayReadTime(int TodayReadTime) {
            this.TodayReadTime = TodayReadTime;
        }

        public int getWeekReadTime() {
            return WeekReadTime;
        }

        public void setWeekReadTime(int WeekReadTime) {
            this.WeekReadTime = WeekReadTime;
        }

        public int getReadPKLevel() {
            return ReadPKLevel;
        }

        public void setReadPKLevel(int ReadPKLevel) {
            this.ReadPKLevel = ReadPKLevel;
        }

        public String getReadPKLevelName() {
            return ReadPKLevelName;
        }

        public void setReadPKLevelName(String ReadPKLevelName) {
            this.ReadPKLevelName = ReadPKLevelName;
        }

        public int getReadScore() {
            return ReadScore;
        }

        public void setReadScore(int ReadScore) {
            this.ReadScore = ReadScore;
        }

        public String getReadScoreActionUrl() {
            return ReadScoreActionUrl;
        }

        public void setReadScoreActionUrl(String ReadScoreActionUrl) {
            this.ReadScoreActionUrl = ReadScoreActionUrl;
        }
    }

    /**
     * Today's figures with two reward lists, RewardList and VipRewardList, that share the
     * RewardListBean entry type.
     */
    public static class TodayReadBean {

        private int TotalReadTime;
        private int VipReadTime;
        private int MaxTime;
        /**
         * Both lists are read through the lazy getters below, which replace null with an empty
         * list, so callers can iterate them without a null check.
         */
        private List<RewardListBean> RewardList;
        private List<RewardListBean> VipRewardList;


        public int getTotalReadTime() {
            return TotalReadTime;
        }

        public void setTotalReadTime(int TotalReadTime) {
            this.TotalReadTime = TotalReadTime;
        }

        public int getVipReadTime() {
            return VipReadTime;
        }

        public void setVipReadTime(int VipReadTime) {
            this.VipReadTime = VipReadTime;
        }

        public int getMaxTime() {
            return MaxTime;
        }

        public void setMaxTime(int MaxTime) {
            this.MaxTime = MaxTime;
        }

        /**
         * Never returns null. A missing list is replaced by a new empty ArrayList that is stored,
         * so later calls return that same instance and items added to it persist. Setting null
         * through the setter makes the next call create a fresh empty list.
         */
        public List<RewardListBean> getVipRewardList() {
            if (VipRewardList == null) {
                VipRewardList = new ArrayList<>();
            }
            return VipRewardList;
        }

        public void setVipRewardList(List<RewardListBean> VipRewardList) {
            this.VipRewardList = VipRewardList;
        }

        /**
         * Follows the same lazy empty-list rule as getVipRewardList: a null field becomes a stored
         * empty list on first read.
         */
        public List<RewardListBean> getRewardList() {
            if (RewardList == null) {
                RewardList = new ArrayList<>();
            }
            return RewardList;
        }

        public void setRewardList(List<RewardListBean> RewardList) {
            this.RewardList = RewardList;
        }

        /**
         * One entry of a today reward list. getRewards does no substitution, so Rewards is null
         * when its key is absent, unlike the enclosing lists.
         */
        public static class RewardListBean {

            private int Time;
            private long PackageId;
            private List<RewardsBean> Rewards;

            public int getTime() {
                return Time;
            }

            public void setTime(int Time) {
                this.Time = Time;
            }

            public long getPackageId() {
                return PackageId;
            }

            public void setPackageId(long PackageId) {
                this.PackageId = PackageId;
            }

            public List<RewardsBean> getRewards() {
                return Rewards;
            }

            public void setRewards(List<RewardsBean> Rewards) {
                this.Rewards = Rewards;
            }


        }

        /**
         * One reward item inside an entry. Type and HasPickUp are kept as the ints from the JSON,
         * and this class gives their values no meaning.
         */
        public static class RewardsBean {

            private int Amount;
            private int Type;
            private long Id;
            private int HasPickUp;

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int Amount) {
                this.Amount = Amount;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public long getId() {
                return Id;
            }

            public void setId(long Id) {
                this.Id = Id;
            }

            public int getHasPickUp() {
                return HasPickUp;
            }

            public void setHasPickUp(int HasPickUp) {
                this.HasPickUp = HasPickUp;
            }
        }
    }

    /**
     * Weekly figures. Unlike TodayReadBean, getRewardList returns the raw field, so it is null
     * when the key is absent.
     */
    public static class WeekReadBean {

        private int TotalReadTime;
        private List<RewardListBeanX> RewardList;

        public int getTotalReadTime() {
            return TotalReadTime;
        }

        public void setTotalReadTime(int TotalReadTime) {
            this.TotalReadTime = TotalReadTime;
        }

        public List<RewardListBeanX> getRewardList() {
            return RewardList;
        }

        public void setRewardList(List<RewardListBeanX> RewardList) {
            this.RewardList = RewardList;
        }


        /**
         * Reward and MemberReward start as empty strings. Gson keeps those defaults when the keys
         * are absent, because it builds the object through the no-argument constructor. Their
         * getters also pass the value through StringUtil2.nullToEmpty before returning it, since
         * the setters or an explicit JSON null can still store null.
         */
        public static class RewardListBeanX {

            private int Time;
            private long PackageId;
            private int ScoreAmount;
            private String Reward = "";
            private String MemberReward = "";
            private int HasPickUp;

            public long getPackageId() {
                return PackageId;
            }

            public void setPackageId(long packageId) {
                PackageId = packageId;
            }

            public int getTime() {
                return Time;
            }

            public void setTime(int Time) {
                this.Time = Time;
            }

            public String getReward() {
                return StringUtil2.nullToEmpty(Reward);
            }

            public void setReward(String Reward) {
                this.Reward = Reward;
            }

            public String getMemberReward() {
                return StringUtil2.nullToEmpty(MemberReward);
            }

            public void setMemberReward(String MemberReward) {
                this.MemberReward = MemberReward;
            }

            public int getHasPickUp() {
                return HasPickUp;
            }

            public void setHasPickUp(int HasPickUp) {
                this.HasPickUp = HasPickUp;
            }

            public int getScoreAmount() {
                return ScoreAmount;
            }

            public void setScoreAmount(int scoreAmount) {
                ScoreAmount = scoreAmount;
            }
        }
    }

    /**
     * The weekly PK section. It has the same fields as ReadTimePKEntity plus MessageTemplateList,
     * but both users share UserInfoBean. Its two level-name getters pass through
     * StringUtil2.nullToEmpty instead of returning the raw field.
     */
    public static class ReadPKBean {

        private String HelpActionUrl;

        private int LastWeekReadTime;

        private int CurrentWeekReadTime;

        private int CurrentWeekNeedTime;

        private int NextWeekPKLevel;

        private String NextWeekPKLevelName;

        private int NextWeekWinnerScore;

        private int WinScore;

        private int ReadPKLevel;

        private String ReadPKLevelName;

        private int TopNum;

        private int PKStatus;

        private int WinStatus;

        private int MinReadTime;

        /**
         * UserInfo and PKUserInfo share one type, so each side carries its own Message list and
         * ReadBook block.
         */
        private UserInfoBean UserInfo;

        private UserInfoBean PKUserInfo;

        private ArrayList<ReadMessageBean> MessageTemplateList;

        public String getHelpActionUrl() {
            return HelpActionUrl;
        }

        public void setHelpActionUrl(String HelpActionUrl) {
            this.HelpActionUrl = HelpActionUrl;
        }

        public int getLastWeekReadTime() {
            return LastWeekReadTime;
        }

        public void setLastWeekReadTime(int LastWeekReadTime) {
            this.LastWeekReadTime = LastWeekReadTime;
        }

        public int getCurrentWeekReadTime() {
            return CurrentWeekReadTime;
        }

        public void setCurrentWeekReadTime(int CurrentWeekReadTime) {
            this.CurrentWeekReadTime = CurrentWeekReadTime;
        }

        public int getCurrentWeekNeedTime() {
            return CurrentWeekNeedTime;
        }

        public void setCurrentWeekNeedTime(int CurrentWeekNeedTime) {
            this.CurrentWeekNeedTime = CurrentWeekNeedTime;
        }

        public int getNextWeekPKLevel() {
            return NextWeekPKLevel;
        }

        public void setNextWeekPKLevel(int NextWeekPKLevel) {
            this.NextWeekPKLevel = NextWeekPKLevel;
        }

        public String getNextWeekPKLevelName() {
            return StringUtil2.nullToEmpty(NextWeekPKLevelName);
        }

        public void setNextWeekPKLevelName(String NextWeekPKLevelName) {
            this.NextWeekPKLevelName = NextWeekPKLevelName;
        }

        public int getNextWeekWinnerScore() {
            return NextWeekWinnerScore;
        }

        public void setNextWeekWinnerScore(int NextWeekWinnerScore) {
            this.NextWeekWinnerScore = NextWeekWinnerScore;
        }

        public int getWinScore() {
            return WinScore;
        }

        public void setWinScore(int WinScore) {
            this.WinScore = WinScore;
        }

        public int getReadPKLevel() {
            return ReadPKLevel;
        }

        public void setReadPKLevel(int ReadPKLevel) {
            this.ReadPKLevel = ReadPKLevel;
        }

        public String getReadPKLevelName() {
            return StringUtil2.nullToEmpty(ReadPKLevelName);
        }

        public void setReadPKLevelName(String ReadPKLevelName) {
            this.ReadPKLevelName = ReadPKLevelName;
        }

        public int getTopNum() {
            return TopNum;
        }

        public void setTopNum(int TopNum) {
            this.TopNum = TopNum;
        }

        public int getPKStatus() {
            return PKStatus;
        }

        public void setPKStatus(int PKStatus) {
            this.PKStatus = PKStatus;
        }

        public int getWinStatus() {
            return WinStatus;
        }

        public void setWinStatus(int WinStatus) {
            this.WinStatus = WinStatus;
        }


        public int getMinReadTime() {
            return MinReadTime;
        }

        public void setMinReadTime(int MinReadTime) {
            this.MinReadTime = MinReadTime;
        }

        public UserInfoBean getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(UserInfoBean UserInfo) {
            this.UserInfo = UserInfo;
        }

        public UserInfoBean getPKUserInfo() {
            return PKUserInfo;
        }

        public void setPKUserInfo(UserInfoBean PKUserInfo) {
            this.PKUserInfo = PKUserInfo;
        }

        public void setMessageTemplateList(ArrayList<ReadMessageBean> MessageTemplateList) {
            this.MessageTemplateList = MessageTemplateList;
        }

        public ArrayList<ReadMessageBean> getMessageTemplateList() {
            return MessageTemplateList;
        }

        public static class UserInfoBean {

            private String UserName;
            private long UserId;
            private String UserIcon;
            private long FrameId;
            private String FrameUrl;
            private int ReadTime;
            @SerializedName("Message")private ArrayList<String> MessageList;
            @SerializedName("ReadBook")private ReadBookInfoBean ReadBookList;

            public String getUserName() {
                return StringUtil2.nullToEmpty(UserName);
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public long getUserId() {
                return UserId;
            }

            public void setUserId(long UserId) {
                this.UserId = UserId;
            }

            public String getUserIcon() {
                return UserIcon;
            }

            public void setUserIcon(String UserIcon) {
                this.UserIcon = UserIcon;
            }

            public long getFrameId() {
                return FrameId;
            }

            public void setFrameId(long FrameId) {
                this.FrameId = FrameId;
            }

            public String getFrameUrl() {
                return FrameUrl;
            }

            public void setFrameUrl(String FrameUrl) {
                this.FrameUrl = FrameUrl;
            }

            /**
             * Clamps below at zero without changing the stored field: a stored -5 reads as 0, and
             * a stored 30 reads as 30.
             */
            public int getReadTime() {
                return Math.max(0, ReadTime);
            }

            public void setReadTime(int ReadTime) {
                this.ReadTime = ReadTime;
            }

            /**
             * Named after the JSON key rather than the field; returns null when ReadBook is
             * absent.
             */
            public ReadBookInfoBean getReadBookInfo() {
                return ReadBookList;
            }

            /**
             * Returns the stored list itself, or null when Message is absent.
             */
            public ArrayList<String> getMessageList() {
                return MessageList;
            }
        }

        /**
         * IsShow is stored as an int flag rather than a boolean, matching the JSON number.
         */
        public static class ReadBookInfoBean {

            @SerializedName("IsShow")
            private int isShow;

            /**
             * Public and also exposed through getBookList; null when BookList is absent.
             */
            @SerializedName("BookList")
            public ArrayList<BookInfoBean> bookList;

            /**
             * Stores true as 1 and false as 0, which is the encoding show() reads back.
             */
            public void setShow(boolean isShow) {
                this.isShow = isShow ? 1 : 0;
            }

            /**
             * True only for exactly 1. The value 0, an absent key (which defaults to 0) or any
             * other number all read as false.
             */
            public boolean show() {
                return isShow==1;
            }

            public ArrayList<BookInfoBean> getBookList() {
                return bookList;
            }
        }

        /**
         * A read-only book reference. The JSON BookId and BookName land in qdBookId and
         * qdBookName, and the class has no setters.
         */
        public static class BookInfoBean {

            @SerializedName(value = "BookId")
            private long qdBookId;

            @SerializedName(value = "BookName")
            private String qdBookName;

            public long getQDBookId() {
                return qdBookId;
            }

            public String getQDBookName() {
                return qdBookName;
            }
        }
    }

    /**
     * Public fields filled from MessageId and MessageContent. messageId is 0 and messageContent is
     * null when their keys are absent.
     */
    public static class ReadMessageBean {

        @SerializedName(value = "MessageId")
        public long messageId;

        @SerializedName(value = "MessageContent")
        public String messageContent;
    }
}
