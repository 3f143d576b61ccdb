/*
 * Holds the detail of one role in a book as fields behind getter and setter pairs: ids, text, like
 * state, share data, badges, tags, images, audio and nested objects such as the card, circle and
 * relation info. isLeadingRole is the only method that computes anything, and it reads Capacity;
 * every other accessor just stores or returns a field. Fields start at Java defaults (0 for
 * numbers, null for objects) until a setter runs. Getters return the stored object or list itself
 * rather than a copy, so changes made through a returned list show up here.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.TopicRecommend;
import com.jaltelio.QDReader.repository.entity.homepage.AudioHotCVInfoBean;
import com.jaltelio.QDReader.repository.entity.homepage.AudioInfoBean;

import java.util.List;

public class BookRoleDetail {

    public BookRoleDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns true only when Capacity is 1, 4 or 5. Any other value gives false, including 2 and
     * the default 0 of an object whose Capacity was never set; for example Capacity 4 returns true
     * and Capacity 2 returns false.
     */
    public boolean isLeadingRole(){
        return Capacity == 1 || Capacity == 4 || Capacity == 5;
    }

    public StarRank getStarRank() {
        return StarRank;
    }

    public void setStarRank(StarRank starRank) {
        StarRank = starRank;
    }

    /**
     * 封面珍藏榜
     */
    private StarRank StarRank;
    private RoleDetailCard RoleCard;

    public RoleDetailCard getRoleCard() {
        return RoleCard;
    }

    public void setRoleCard(RoleDetailCard roleCard) {
        RoleCard = roleCard;
    }

    public RoleCircleItem getRoleCircle() {
        return RoleCircle;
    }

    public void setRoleCircle(RoleCircleItem roleCircle) {
        RoleCircle = roleCircle;
    }

    private RoleCircleItem RoleCircle;

    public RoleStar getRoleStar() {
        return RoleStar;
    }

    public void setRoleStar(RoleStar roleStar) {
        RoleStar = roleStar;
    }

    private RoleStar RoleStar;

    /**
     * 分享链接
     */
    private String RoleUrl;

    /**
     * RoleUrl is kept apart from ShareUrl, and neither getter falls back to the other when one is
     * null.
     */
    public String getRoleUrl() {
        return RoleUrl;
    }

    public void setRoleUrl(String roleUrl) {
        RoleUrl = roleUrl;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareDesc() {
        return ShareDesc;
    }

    public void setShareDesc(String shareDesc) {
        ShareDesc = shareDesc;
    }

    public String getShareImage() {
        return ShareImage;
    }

    public void setShareImage(String shareImage) {
        ShareImage = shareImage;
    }

    /**
     * The four share strings are independent fields; none is built from RoleName, Description or
     * RoleUrl.
     */
    private String ShareUrl;
    private String ShareTitle;
    private String ShareDesc;
    private String ShareImage;

    /**
     * Returns the stored list reference, which stays null until setBadgeList is called, so code
     * that iterates it has to handle null.
     */
    public List<RoleBadge> getBadgeList() {
        return BadgeList;
    }

    public void setBadgeList(List<RoleBadge> badgeList) {
        BadgeList = badgeList;
    }

    private List<RoleBadge> BadgeList;
    /**
     * Kept as an int rather than a boolean; this class gives its values no meaning.
     */
    private int AllowUploadRoleImage;

    public int getAllowUploadRoleImage() {
        return AllowUploadRoleImage;
    }

    public void setAllowUploadRoleImage(int allowUploadRoleImage) {
        AllowUploadRoleImage = allowUploadRoleImage;
    }

    /**
     * getRelationInfo and getRoleRelationInfo both return RelationInfo, and both setters write it,
     * so a value set through either pair is seen through the other.
     */
    public RoleRelationInfo getRelationInfo() {
        return RelationInfo;
    }

    public void setRelationInfo(RoleRelationInfo relationInfo) {
        RelationInfo = relationInfo;
    }

    private RoleRelationInfo RelationInfo;
    /**
     * RoleImage has no access modifier, so classes in this package can read or write it directly
     * without going through setRoleImage.
     */
    RoleImageGallery RoleImage;

    public RoleImageGallery getRoleImage() {
        return RoleImage;
    }

    public void setRoleImage(RoleImageGallery roleImage) {
        RoleImage = roleImage;
    }

    /**
     * RoleImageCount is stored on its own and is not computed from RoleImage, so the two can
     * disagree if only one is set.
     */
    public int getRoleImageCount() {
        return RoleImageCount;
    }

    public void setRoleImageCount(int roleImageCount) {
        RoleImageCount = roleImageCount;
    }

    private int RoleImageCount;

    /**
     * RoleId and BookId are longs here, while RoleCardComposeResult holds the same ids as int, so
     * copying from that class widens safely but copying into it needs a narrowing cast.
     */
    private long RoleId;

    private long BookId;

    public long getRoleId() {
        return RoleId;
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

    public int getCapacity() {
        return Capacity;
    }

    public TopicRecommend getTopicInfo() {
        return TopicInfo;
    }

    public void setTopicInfo(TopicRecommend topicInfo) {
        TopicInfo = topicInfo;
    }

    public void setCapacity(int capacity) {
        Capacity = capacity;
    }

    public String getRoleHeadImage() {
        return RoleHeadImage;
    }

    public void setRoleHeadImage(String roleHeadImage) {
        RoleHeadImage = roleHeadImage;
    }

    public RoleTongRenInfo getTongRenInfo() {
        return TongRenInfo;
    }

    public void setTongRenInfo(RoleTongRenInfo tongRenInfo) {
        TongRenInfo = tongRenInfo;
    }

    public RoleRelationInfo getRoleRelationInfo() {
        return RelationInfo;
    }

    /**
     * Writes the same field as setRelationInfo, so whichever of the two runs last wins.
     */
    public void setRoleRelationInfo(RoleRelationInfo roleRelationInfo) {
        RelationInfo = roleRelationInfo;
    }

    public int getTagNameLimit() {
        return TagNameLimit;
    }

    public void setTagNameLimit(int tagNameLimit) {
        TagNameLimit = tagNameLimit;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int likes) {
        Likes = likes;
    }

    public RoleStoryInfo getStoryInfo() {
        return StoryInfo;
    }

    public void setStoryInfo(RoleStoryInfo storyInfo) {
        StoryInfo = storyInfo;
    }

    public int getLikeStatus() {
        return LikeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        LikeStatus = likeStatus;
    }

    /**
     * LikeStatus and LikeIconStatus are separate ints; setting one leaves the other unchanged.
     */
    public int getLikeIconStatus() {
        return LikeIconStatus;
    }

    public void setLikeIconStatus(int likeIconStstus) {
        LikeIconStatus = likeIconStstus;
    }

    /**
     * LikeIconBefore and LikeIconAfter are stored as given; nothing here picks one of them based
     * on LikeStatus.
     */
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

    public BookRoleTag getTagInfo() {
        return TagInfo;
    }

    public void setTagInfo(BookRoleTag tagInfo) {
        TagInfo = tagInfo;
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

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * <p>
     * Capacity int not null 角色定位：
     * 2：重要角色
     * 1：主要角色
     */
    private int Capacity;
    private TopicRecommend TopicInfo;
    private String RoleHeadImage;
    private RoleTongRenInfo TongRenInfo;
    /**
     * Stored only; this class does not check any tag name against it.
     */
    private int TagNameLimit;
    private int Likes;
    private RoleStoryInfo StoryInfo;
    private int LikeStatus;
    private int LikeIconStatus;

    public AudioInfoBean getAudioInfo() {
        return AudioInfo;
    }

    public void setAudioInfo(AudioInfoBean audioInfo) {
        AudioInfo = audioInfo;
    }

    public AudioHotCVInfoBean getAudioHotCVInfo() {
        return AudioHotCVInfo;
    }

    public void setAudioHotCVInfo(AudioHotCVInfoBean audioHotCVInfo) {
        AudioHotCVInfo = audioHotCVInfo;
    }

    private String LikeIconBefore;
    private String LikeIconAfter;
    private BookRoleTag TagInfo;
    private String RoleName;
    private String Position;
    private String BookName;
    private String Description;
    private AudioInfoBean AudioInfo;
    private AudioHotCVInfoBean AudioHotCVInfo;

}
