/*
 * Live room data. Anchor* fields describe the broadcaster, while UserId, UserSig and the other
 * User* fields describe the current viewer and feed LiveUserInfo. Int flags are read as true when
 * they equal 1. LiveType defaults to 1 and LiveStatus to 0.
 */
package com.jaltelio.QDReader.live.entity;

import com.jaltelio.QDReader.repository.entity.UserTag;

import java.util.List;

/**
 * @Description 直播间信息
 */
public class RoomInfo {
    public String RoomId = "";
    public String RoomName = "";
    public long AnchorUserId;
    public String HeadImage = "";
    public String AnchorUserSig = "";
    public String AnchorNickName = "";
    public String BackgroundImage;
    public String Description = "";
    public String Notice = "";
    public long BeginTime;
    public long EndTime;
    public int LiveType =1;
    public int LiveStatus = 0;
    public String LiveStatusText = "";
    public String PlayUrl = "";
    public RoomAdv Adv;
    public int UserCanMessage;
    /**
     * Unlike most strings here, this has no default. It must be non-null before a LiveUserInfo
     * built from this room is passed to AudienceType, which calls equals on it.
     */
    public String UserId;
    public String UserSig = "";
    public String UserNickName = "";
    public String UserHeadImage = "";
    public int CanLike;
    public int IsFollow;
    public int IsAuthor;
    public int IsAssistant;
    public int CanForbid;
    public int CanDeleteMsg;
    public int CanMessage;
    public int CanBeFollowed;
    public int CanDonate;
    public long ShowCount;
    public long LiveSeconds;
    public long LikeCount;
    public int ImAppId;
    public String GroupId;
    public int MaxMessageCount;
    /**
     * Both lists stay null unless assigned.
     */
    public List<BookInfo> BookList;
    public int ShowRecBooks;
    public long SessionId;

    /**
     * Only consulted when IsAuthor and IsAssistant are not 1. In that case AuthorTitleName becomes
     * the AudienceType name.
     */
    public int HasAuthorTitle;

    public List<UserTag> TitleInfoList;
    public String AuthorTitleName = "";
    /**
     * Passed unchanged to LiveProxy.toShare. It can be null.
     */
    public ShareInfo Share;

    /**
     * Room advertisement. All four strings default to "".
     */
    public static class RoomAdv {
        public String Title = "";
        public String Image = "";
        public String ActionUrl = "";
        public String PositionMark = "";
    }

    /**
     * Share text and image for each share target. Every field stays null until assigned.
     */
    public static class ShareInfo {
        public String WeChatTitle;
        public String WeChatContent;
        public String WeiboTitle;
        public String OtherTitle;
        public String Url;
        public String FriendContent;
        public String OtherContent;
        public String Image;
    }
}
