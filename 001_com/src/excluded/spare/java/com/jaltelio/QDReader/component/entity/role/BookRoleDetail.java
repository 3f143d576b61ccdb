/*
 * Mutable holder for one role's detail page: name, images, likes, tags, story, badges, card,
 * circle, share texts, and book and role ids, each with a getter and setter. The only logic beyond
 * the accessors is isLeadingRole, which reads the Capacity code. RelationInfo has two accessor
 * pairs, getRelationInfo/setRelationInfo and getRoleRelationInfo/setRoleRelationInfo, so a write
 * through either pair is seen by both. Lists and nested objects are stored and returned by
 * reference, never copied, so a caller that edits a returned value changes this instance too.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.repository.entity.role.RoleRelationInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleStar;
import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.entity.TopicRecommend;

import java.util.List;

public class BookRoleDetail {
    /**
     * Null until setBadgeList is called; the getter hands back this same list object.
     */
    private List<RoleBadge> BadgeList;//角色徽章列表
    private String Description;
    private RoleCircleItem RoleCircle;
    private int AllowUploadRoleImage; // 用户是否可以上传角色图片
    /**
     * Numeric role code. isLeadingRole counts 1, 4 and 5 as leading and every other value,
     * including the default 0, as not.
     */
    private int Capacity;
    private String RoleHeadImage;
    private String RoleName;
    private String Position;
    private String BookName;
    private TopicRecommend TopicInfo;
    private RoleTongRenInfo TongRenInfo;
    private RoleRelationInfo RelationInfo;
    private int TagNameLimit;//角色自定义标签最大长度
    /**
     * LikeStatus, Likes and LikeIconStatus are independent ints, and nothing here keeps them in
     * step, so a caller that toggles a like must update each one itself.
     */
    private int LikeStatus;  // 点赞状态
    private int Likes; // 点赞数
    private int LikeIconStatus;// 点赞按钮的状态
    /**
     * The field has the same name as its type StarRank. Where a simple name could mean either,
     * Java reads it as the field, so in getStarRank and setStarRank the bodies refer to the field
     * while the declared types refer to the class.
     */
    private StarRank StarRank;
    private String LikeIconBefore; // 点赞前图标
    private String LikeIconAfter;  // 点赞后图标
    private BookRoleTag TagInfo;
    private RoleStoryInfo StoryInfo;
    /**
     * Same name clash as StarRank: in getRoleStar the return type names the imported RoleStar
     * class and the body returns the field.
     */
    private RoleStar RoleStar;
    private RoleDetailCard RoleCard;
    private String RoleUrl;
    private String ShareUrl;
    private String ShareTitle;
    private String ShareDesc;
    private String ShareImage;

    private long BookId;
    private long RoleId;

    /**
     * Stored separately from RoleImage, so setting either one does not update the other.
     */
    private int RoleImageCount; // 角色相册数量
    /**
     * Declared with no access modifier, so other classes in this package can read and write it
     * directly without the accessors.
     */
    RoleImageGallery RoleImage; // 角色相册

    /**
     * Fields start at Java defaults: null references and zero numbers.
     */
    public BookRoleDetail() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Example: a Capacity of 4 fails the first test, matches the second and returns true. A
     * Capacity of 2, or the unset 0, fails all three tests and returns false.
     */
    public boolean isLeadingRole() {
        return Capacity ==1|| Capacity ==4|| Capacity ==5;
    }

    public StarRank getStarRank() {
        return StarRank;
    }

    public void setStarRank(StarRank starRank) {
        StarRank = starRank;
    }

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

    public RoleStar getRoleStar() {
        return RoleStar;
    }

    public void setRoleStar(RoleStar roleStar) {
        RoleStar = roleStar;
    }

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
     * Returns the stored list itself, so additions or removals made by the caller show up in this
     * object.
     */
    public List<RoleBadge> getBadgeList() {
        return BadgeList;
    }

    public void setBadgeList(List<RoleBadge> badgeList) {
        BadgeList = badgeList;
    }

    public int getAllowUploadRoleImage() {
        return AllowUploadRoleImage;
    }

    public void setAllowUploadRoleImage(int allowUploadRoleImage) {
        AllowUploadRoleImage = allowUploadRoleImage;
    }

    public RoleRelationInfo getRelationInfo() {
        return RelationInfo;
    }

    public void setRelationInfo(RoleRelationInfo relationInfo) {
        RelationInfo = relationInfo;
    }

    public RoleImageGallery getRoleImage() {
        return RoleImage;
    }

    public void setRoleImage(RoleImageGallery roleImage) {
        RoleImage = roleImage;
    }

    public int getRoleImageCount() {
        return RoleImageCount;
    }

    public void setRoleImageCount(int roleImageCount) {
        RoleImageCount = roleImageCount;
    }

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

    /**
     * Changing Capacity here also changes what isLeadingRole returns.
     */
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

    /**
     * Alias of getRelationInfo: both read the same RelationInfo field.
     */
    public RoleRelationInfo getRoleRelationInfo() {
        return RelationInfo;
    }

    /**
     * Writes the same field as setRelationInfo, so whichever of the two is called last wins.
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

    public int getLikeIconStatus() {
        return LikeIconStatus;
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
}
