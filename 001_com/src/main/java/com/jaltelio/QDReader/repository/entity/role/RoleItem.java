package com.jaltelio.QDReader.repository.entity.role;

import com.jaltelio.QDReader.repository.entity.CardItem;
import java.util.ArrayList;

public class RoleItem {

    /**
     * Has no getter or setter. The initializer keeps "role" unless parsed JSON supplies a Col
     * value, because Gson runs field initializers when it can use the implicit no-arg constructor.
     */
    private String Col = "role";
    private long RoleId;
    private long BookId;
    private String RoleName;
    private String Position;
    private int Likes;
    private int LikeStatus;
    private int LikeIconStatus;
    private String RoleHeadIcon;
    private String LikeIconBefore;
    private String LikeIconAfter;
    private int IsNew;
    /**
     * Null when the response has no TagList, so callers must check before iterating.
     */
    private ArrayList<RoleTagItem> TagList;
    /** 1 on the role's birthday. */
    private int IsBirthday;
    /** The role's cards the user may collect, and the topic cards about the role. */
    private ArrayList<CardItem> Cards;
    private ArrayList<CardItem> TopicCards;
    /** 1 when the role has a new card; the tag then shows CardUpdateDesc and opens CardUpdateActionUrl. */
    private int CardUpdate;
    private String CardUpdateDesc;
    private String CardUpdateActionUrl;
    /** Shown in place of the tags when the role has none. */
    private String RoleDesc;
    private String CallCardActionUrl;

    /**
     * transient keeps this selection flag out of Gson and Java serialization. It is always false
     * right after parsing and never appears in serialized output.
     */
    private transient boolean checked;

    /** Set by the screen when this is the role the user has bound; kept out of JSON like checked. */
    private transient boolean bind;

    /** The list's test group ("a" or "b") and this role's row, set by the screen for its reports. */
    private transient String abTest;
    private transient int pos;

    public ArrayList<RoleTagItem> getTagList() {
        return TagList;
    }

    public void setTagList(ArrayList<RoleTagItem> tagList) {
        TagList = tagList;
    }

    public int getIsBirthday() {
        return IsBirthday;
    }

    public ArrayList<CardItem> getCards() {
        return Cards;
    }

    public ArrayList<CardItem> getTopicCards() {
        return TopicCards;
    }

    public long getRoleId() {
        return RoleId;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public long getBookId() {
        return BookId;
    }

    public void setBookId(long bookId) {
        BookId = bookId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int likes) {
        Likes = likes;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        LikeStatus = likeStatus;
    }

    public int getLikeIconStatus() {
        return LikeIconStatus;
    }

    public String getRoleHeadIcon() {
        return RoleHeadIcon;
    }

    public void setRoleHeadIcon(String roleHeadIcon) {
        RoleHeadIcon = roleHeadIcon;
    }

    public void setLikeIconStatus(int likeIconStatus) {
        LikeIconStatus = likeIconStatus;
    }

    public String getLikeIconBefore() {
        return LikeIconBefore;
    }

    public void setLikeIconBefore(String likeIconBefore) {
        LikeIconBefore = likeIconBefore;
    }

    public String getLikeIconAfter() {
        return LikeIconAfter;
    }

    public void setLikeIconAfter(String likeIconAfter) {
        LikeIconAfter = likeIconAfter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public int getCardUpdate() {
        return CardUpdate;
    }

    public String getCardUpdateDesc() {
        return CardUpdateDesc;
    }

    public String getCardUpdateActionUrl() {
        return CardUpdateActionUrl;
    }

    public String getRoleDesc() {
        return RoleDesc;
    }

    public String getCallCardActionUrl() {
        return CallCardActionUrl;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
