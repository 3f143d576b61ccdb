/*
 * Holds one user's profile as decoded by Gson, each field read from the key in its @SerializedName
 * or, for roleCardCount, from the field's own name. Most members are plain getters and setters
 * over those fields. Three int fields act as flags: getIsColumnMaster, canBeChased and isChased
 * return true only when the stored value is 1. getDescription differs from the other getters
 * because it rewrites the stored description each time it is read. Counts are stored as long, but
 * setBookCount and setFlowerCount accept only int.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

public class UserInfoBean {

    @SerializedName("UserId")
    private long userId;//用户ID
    @SerializedName("NickName")
    private String nickName;//用户名
    @SerializedName("HeadImage")
    private String headImage;//头像
    @SerializedName("Description")
    private String description;//个人简介
    @SerializedName("UserType")
    private int userType;//用户类型
    @SerializedName("PrivacyStat")
    private int privacyStat;
    @SerializedName("IsColumnMaster")
    private int IsColumnMaster;//是否是专栏作家
    @SerializedName("RankName")
    private String rankName;                    //粉丝称号
    @SerializedName("RankType")
    private int rankType;                    //粉丝称号类型
    @SerializedName("AuthorTitleActionUrl")
    private String authorTitleActionUrl;            //粉丝称号跳转地址
    @SerializedName("AuthorTitleCount")
    private long authorTitleCount;                   //粉丝称号数量
    @SerializedName("BadgeActionUrl")
    private String badgeActionUrl;                 //勋章跳转地址
    @SerializedName("BadgeCount")
    private long badgeCount;                        //勋章数量
    @SerializedName("BookCount")
    private long bookCount;                         //作品数（作者）
    private long roleCardCount;                     //角色卡数量
    @SerializedName("CardActionUrl")
    private String cardActionUrl;                   //角色卡跳转地址
    @SerializedName("TitleInfoList")
    private List<UserTag> userTagList;              //勋章称号


    @SerializedName("FlowerCount")
    private long flowerCount;//鲜花计数

    /**
     * These three counts have getters but no setters, so they change only when Gson decodes the
     * response.
     */
    @SerializedName("GoldenLeagueCount")
    private long goldenLeagueCount;//粉皇数量
    @SerializedName("SilverLeagueCount")
    private long silverLeagueCount;//笔皇数量
    @SerializedName("LeagueMasterCount")
    private long leagueMasterCount;//盟主数量

    @SerializedName("FrameId")
    private long frameId;//头像框Id

    @SerializedName("FrameUrl")
    private String frameUrl;//头像框 url

    @SerializedName("FundActionUrl")
    private String fundActionUrl;

    /**
     * These fields are protected, not private, so subclasses and classes in the same package can
     * reach the raw ints without the 1-or-0 conversion below.
     */
    @SerializedName("CanBeFollowed")
    protected int canBeChased;
    @SerializedName("FollowStat")
    protected int isChased;
    @SerializedName("FollowCount")
    protected long chasedCount;

    public static final int IS_AUTHENTICATED_COLUMNIST = 2;

    public UserInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public long getRoleCardCount() {
        return roleCardCount;
    }

    public void setRoleCardCount(long roleCardCount) {
        this.roleCardCount = roleCardCount;
    }

    /**
     * Only 1 gives true; 0, 2 or any other value gives false.
     */
    public boolean getIsColumnMaster() {
        return IsColumnMaster == 1;
    }

    public void setIsColumnMaster(int isColumnMaster) {
        IsColumnMaster = isColumnMaster;
    }

    public long getAuthorTitleCount() {
        return authorTitleCount;
    }
    public void setAuthorTitleCount(long authorTitleCount) {
        this.authorTitleCount = authorTitleCount;
    }
    public long getGoldenLeagueCount() {
        return goldenLeagueCount;
    }

    public long getSilverLeagueCount() {
        return silverLeagueCount;
    }

    public long getLeagueMasterCount() {
        return leagueMasterCount;
    }

    public long getBadgeCount() {
        return badgeCount;
    }
    public void setBadgeCount(long badgeCount) {
        this.badgeCount = badgeCount;
    }
    public long getBookCount() {
        return bookCount;
    }
    /**
     * Takes an int and widens it into the long field, so a caller holding a long must narrow it
     * first.
     */
    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }
    /**
     * Rewrites the stored field on every call. "<br>" becomes CRLF, "&nbsp;" is dropped, then
     * "&amp;" becomes "&". For example, "a<br>b&amp;c" becomes "a\r\nb&c". Because "&nbsp;" is
     * removed before "&amp;" is decoded, a later call can change the result again: "&amp;nbsp;"
     * gives "&nbsp;" first, then "". Text that StringUtil2.isEmpty reports as empty is returned
     * unchanged.
     */
    public String getDescription() {
        if (!StringUtil2.isEmpty(description)) {
            // replaceAll reads each first argument as a regex. These three patterns hold no
            // special characters, so they match literally, but a new pattern with '.' or '|' would
            // need escaping.
            description = description.replaceAll("<br>", "\r\n")
                    .replaceAll("&nbsp;", "")
                    .replaceAll("&amp;", "&");
        }
        return description;
    }



    public void setDescription(String description) {
        this.description = description;
    }
    public long getFlowerCount() {
        return flowerCount;
    }
    /**
     * Takes an int and widens it into the long field, the same way setBookCount does.
     */
    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }
    public String getHeadImage() {
        return headImage;
    }
    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public long getFrameId() {
        return frameId;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameId(long frameId) {
        this.frameId = frameId;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPrivacyStat() {
        return privacyStat;
    }

    public void setPrivacyStat(int privacyStat) {
        this.privacyStat = privacyStat;
    }

    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    /**
     * Declared after the accessors, yet Gson maps it from "UserTypeName" just like the fields at
     * the top.
     */
    @SerializedName("UserTypeName")
    private String userTypeName;

    /**
     * True only when the stored value is 1; any other value from "CanBeFollowed" reads as false.
     */
    public boolean canBeChased() {
        return canBeChased == 1;
    }

    /**
     * Writes only 1 or 0, so any other value that came from the response is replaced, not kept.
     */
    public void setCanBeChased(boolean canBeChased) {
        this.canBeChased = canBeChased ? 1 : 0;
    }


    public boolean isChased() {
        return isChased == 1;
    }

    /**
     * Like setCanBeChased, writes 1 for true and 0 for false into the field read from
     * "FollowStat".
     */
    public void setChased(boolean chased) {
        this.isChased = chased ? 1 : 0;
    }

    public long getChasedCount() {
        return chasedCount;
    }

    public void setChasedCount(long chasedCount) {
        this.chasedCount = chasedCount;
    }

    /**
     * Has no setter, so the value comes only from decoding "FundActionUrl".
     */
    public String getFundActionUrl() {
        return fundActionUrl;
    }


    public String getAuthorTitleActionUrl() {
        return authorTitleActionUrl;
    }

    public void setAuthorTitleActionUrl(String authorTitleActionUrl) {
        this.authorTitleActionUrl = authorTitleActionUrl;
    }

    public String getBadgeActionUrl() {
        return badgeActionUrl;
    }

    public void setBadgeActionUrl(String badgeActionUrl) {
        this.badgeActionUrl = badgeActionUrl;
    }

    public String getCardActionUrl() {
        return cardActionUrl;
    }

    public void setCardActionUrl(String cardActionUrl) {
        this.cardActionUrl = cardActionUrl;
    }

    public List<UserTag> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<UserTag> userTagList) {
        this.userTagList = userTagList;
    }

}
