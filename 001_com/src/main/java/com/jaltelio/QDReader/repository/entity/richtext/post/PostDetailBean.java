/*
 * Holds a post's detail data: the main post, its replies, and the current user's standing and
 * rights in the circle, plus categories, activity, reward and role-cover data. Gson fills the
 * fields by name. Most getters return the stored values as they are, while getTopicData and
 * getCirclePermissionDescUrl guard against null and the boolean helpers turn 0/1 flags into true
 * or false.
 */
package com.jaltelio.QDReader.repository.entity.richtext.post;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;

import java.util.ArrayList;

/**
 * 帖子详情
 */
public class PostDetailBean {
    private PostMainBean TopicData;

    private ArrayList<PostBasicBean> ReviewDataList;

    /**
     * 是否收藏,1是,0 不是
     */
    private int HasCollected;


    /**
     * 当前用户在该帖子所在圈子的管理员类型
     */
    private int AdminType;

    /**
     * 是否为当前帖子的发表者
     */
    private int IsPublisher;

    private long TotalCount;

    private CircleCardInfoBean CardInfo;

    private UGCAuditInfoBean AuditInfo;

    /**
     * 圈子的帖子分类
     */
    private ArrayList<PostCategoryBean> CirclePostCategories;

    /**
     * 获取圈子的圈子规则网址
     */
    private String CirclePermissionDescUrl;

    /**
     * 活动状态
     */
    private int ActivityStatus;

    /**
     * 管理状态
     */
    private int ManageStatus;

    /**
     * 活动类型
     */
    private int ActivityType;
    /**
     * The activity id and a second activity status, both read as they come and each with its own
     * getter.
     */
    private long ActivityId;
    private int ActivityStatusV2;

    /**
     * 活动已报名人数
     */
    private int ActivityMemberCount;

    /**
     * 当前用户能否给帖子加锁,1能
     */
    private int CanLockPost;

    /**
     * 帖子获得的奖励
     */
    private PostRewardBean RewardInfos;

    /**
     * 可设置为封面的角色
     */
    private ArrayList<RoleItem> CanSetRoleCoverList;

    public PostDetailBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public PostMainBean getTopicData() {
        return TopicData == null ? new PostMainBean() : TopicData;
    }

    public long getTotalCount() {
        return TotalCount;
    }

    /**
     * TotalCount is a long but this setter takes an int, which is widened on assignment.
     */
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getAdminType() {
        return AdminType;
    }

    public boolean getIsPublisher() {
        // Only 1 counts as the publisher; 0 or any other value gives false.
        return IsPublisher == 1;
    }

    public int getHasCollected() {
        return HasCollected;
    }

    public boolean isCollected() {
        // Only 1 counts as collected. getHasCollected gives the raw value when a caller needs it.
        return HasCollected == 1 ? true : false;
    }

    public void setHasCollected(int hasCollected) {
        HasCollected = hasCollected;
    }

    public ArrayList<PostBasicBean> getReviewDataList() {
        return ReviewDataList;
    }

    public void setCardInfo(CircleCardInfoBean circleCardInfoBean) {
        this.CardInfo = circleCardInfoBean;
    }

    public CircleCardInfoBean getCardInfo() {
        return CardInfo;
    }

    public UGCAuditInfoBean getAuditInfo() {
        return AuditInfo;
    }

    public ArrayList<PostCategoryBean> getCirclePostCategories() {
        return CirclePostCategories;
    }

    public String getCirclePermissionDescUrl() {
        // A missing URL comes back as an empty string, never null.
        return StringUtil2.nullToEmpty(CirclePermissionDescUrl);
    }

    public int getActivityStatus() {
        return ActivityStatus;
    }

    public int getActivityStatusV2() {
        return ActivityStatusV2;
    }

    public PostRewardBean getRewardInfos() {
        return RewardInfos;
    }

    public ArrayList<RoleItem> getCanSetRoleCoverList() {
        return CanSetRoleCoverList;
    }

    public int getManageStatus() {
        return ManageStatus;
    }

    public void setManageStatus(int manageStatus) {
        ManageStatus = manageStatus;
    }

    public int getActivityType() {
        return ActivityType;
    }

    public long getActivityId() {
        return ActivityId;
    }

    public int getActivityMemberCount() {
        return ActivityMemberCount;
    }

    public boolean canLockPost() {
        // Only a value of 1 grants the right to lock; any other value denies it.
        return CanLockPost == 1;
    }
}
