/*
 * Models the PK response in the shape Gson maps it by field name: top-level weekly figures and
 * levels, plus two nested user records. Its fields match ReadTimeMainPageEntity.ReadPKBean except
 * that it has no MessageTemplateList and its two users are distinct classes. Every getter returns
 * the raw field with no substitution, so an absent string or object reads as null and an absent
 * number as 0.
 */
package com.jaltelio.QDReader.repository.entity.readtime;

public class ReadTimePKEntity {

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

    /**
     * PKStatus and WinStatus are raw ints from the JSON; nothing in this class defines what their
     * values mean.
     */
    private int PKStatus;

    private int WinStatus;

    private int MinReadTime;

    /**
     * UserInfo and PKUserInfo use two different classes with the same six fields, so a method
     * written for one type cannot take the other without conversion.
     */
    private UserInfoBean UserInfo;

    private PKUserInfoBean PKUserInfo;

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

    /**
     * Returns the raw field, which is null when the key is absent, whereas ReadPKBean's version
     * passes through StringUtil2.nullToEmpty.
     */
    public String getNextWeekPKLevelName() {
        return NextWeekPKLevelName;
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

    /**
     * Like getNextWeekPKLevelName, this returns the raw field, which may be null.
     */
    public String getReadPKLevelName() {
        return ReadPKLevelName;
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

    public PKUserInfoBean getPKUserInfo() {
        return PKUserInfo;
    }

    public void setPKUserInfo(PKUserInfoBean PKUserInfo) {
        this.PKUserInfo = PKUserInfo;
    }

    /**
     * One user's record: name, id, icon, frame and read time. It has none of the Message and
     * ReadBook data found in the main page's UserInfoBean.
     */
    public static class UserInfoBean {

        private String UserName;
        private long UserId;
        private String UserIcon;
        private long FrameId;
        private String FrameUrl;
        private int ReadTime;

        /**
         * Raw, so null when UserName is absent.
         */
        public String getUserName() {
            return UserName;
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
         * No clamping here: a stored -5 is returned as -5, whereas the main page's
         * UserInfoBean.getReadTime would return 0 for the same value.
         */
        public int getReadTime() {
            return ReadTime;
        }

        public void setReadTime(int ReadTime) {
            this.ReadTime = ReadTime;
        }
    }

    /**
     * Matches UserInfoBean field for field, with the same raw getters, but is a separate type used
     * only for PKUserInfo.
     */
    public static class PKUserInfoBean {

        private String UserName;
        private long UserId;
        private String UserIcon;
        private long FrameId;
        private String FrameUrl;
        private int ReadTime;

        public String getUserName() {
            return UserName;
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
         * Unclamped like UserInfoBean.getReadTime, so negative values pass through unchanged.
         */
        public int getReadTime() {
            return ReadTime;
        }

        public void setReadTime(int ReadTime) {
            this.ReadTime = ReadTime;
        }
    }
}
