/*
 * Describes one row of the home page list: itemType gives its kind from the TYPE_ constants, and
 * the beans and flags carry that row's data. Nothing in the class ties a kind to the beans that
 * are set, so any mix of beans can sit on an item of any kind. The bean fields mirror those of
 * HomePageData under m-prefixed names, except mCapsuleBean, which HomePageData has no field for.
 * Next to the beans, each item stores ids and flags about whose page it is, such as authorId,
 * userId, isAuthor and isMaster, each changed only by its own setter.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;

import java.util.List;

public class HomePageItem {
    /**
     * The 18 constants cover 0x01 to 0x12 with no repeats, so each int names exactly one kind, and
     * a new kind needs a value outside that range, such as 0x13.
     */
    public static final int TYPE_AUTHOR_INFO = 0x01;//作家: 信息
    public static final int TYPE_AUTHOR_FANS_LIST = 0x02;//作家：粉丝称号
    public static final int TYPE_AUTHOR_DYNAMIC = 0x03;//作家：作家动态
    public static final int TYPE_AUTHOR_BOOK_LIST = 0x04;//作家：作品列表
    public static final int TYPE_AUTHOR_NEW_BOOK_NOTICE = 0x05;//作家：新书预告
    public static final int TYPE_AUTHOR_BOOK_RECOM_RELATIVE = 0x06;//作家：推荐图书 + 关联
    /**
     * Declaration order is not value order: TYPE_AUTHOR_CIRCLE is 0x11, and TYPE_AUTHOR_SPACE,
     * declared after it, is 0x10.
     */
    public static final int TYPE_AUTHOR_CIRCLE = 0x11;//作家圈子
    public static final int TYPE_AUTHOR_SPACE = 0x10;//作家圈 - 间隔
    public static final int TYPE_PERSONAL_INFO = 0x07;//用户: 信息
    public static final int TYPE_PERSONAL_BOOK_RECOM = 0x08;//用户: 推荐图书
    public static final int TYPE_PERSONAL_COLUMN = 0x09;//用户: 专/栏
    public static final int TYPE_PERSONAL_CHARPTER_COMMENT = 0x0a;//用户: 段/评
    public static final int TYPE_PERSONAL_BOOK_COMMENT = 0x0b;//用户: 书/评
    public static final int TYPE_PERSONAL_DYNAMIC = 0x0c;// 用户动态
    public static final int TYPE_PERSONAL_YUELI = 0x0d;//阅历
    public static final int TYPE_MICROBLOG_INFO = 0x0e;//作者微博
    public static final int TYPE_MICROBLOG_NOTICE = 0x0f;//作者微博公告
    public static final int TYPE_PERSONAL_AUDIO = 0x12;//用户: 音频

    private UserRoleCard mUserRoleCard;
    private AuthorBooksBean mAuthorBooksBean;
    /**
     * mHasAuthorBookListBean and mMyBookListBean share one type, and their accessors are
     * getHasBookListBean and getMyBookListBean, so choose by accessor name, not by type.
     */
    private HasAuthorBookListBean mHasAuthorBookListBean;
    private AuthorInfoBean mAuthorInfoBean;
    private AudioInfoBean mAudioInfoBean;
    private AuthorFansBean mAuthorTitleBean;
    private CircleReviewBean mCircleReviewBean;
    private ChapterReviewBean mChapterReviewBean;
    private ColumnBean mColumnBean;
    private LatestChapterUpdateBean mLatestChapterUpdateBean;
    private HasAuthorBookListBean mMyBookListBean;
    private UserInfoBean mUserInfoBean;
    private YueLiBean mYueLiBean;
    private List<DynamicBean> mDynamicBeans;
    private List<AuhtorNewBookNoticeBean> mAuhtorNewBookNoticeBeans;
    private HomePageMicroBlogBean mMicroBlogBean;
    private AuthorCircleBean mAuthorCircleBean;
    /**
     * The only bean field with no counterpart in HomePageData, so it gets a value only through
     * setCapsuleBean.
     */
    private CapsuleBean mCapsuleBean;
    /**
     * Left at 0 by the no-argument constructor, and 0 matches none of the TYPE_ constants until
     * setItemType supplies one.
     */
    private int itemType;
    private long authorId;//作家自己的id
    private long userId;//个人首页中用户的id，可能是别人，也可能是自己
    /**
     * isAuthor and isMaster are plain flags with no link to authorId or userId, and nothing here
     * derives one from another.
     */
    private boolean isAuthor;
    private boolean isMaster;
    private boolean hasShequDongtai;
    private boolean privacyStatEnable;
    /**
     * Whether the owner shows the YueLi card to others: 1 open, anything else closed.
     */
    private int yueLiStatus;

    /**
     * Leaves every field at its default: itemType 0, both ids 0, all flags false and all beans
     * null.
     */
    public HomePageItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public boolean isPrivacyStatEnable() {
        return privacyStatEnable;
    }

    public void setPrivacyStatEnable(boolean privacyStatEnable) {
        this.privacyStatEnable = privacyStatEnable;
    }

    public int getYueLiStatus() {
        return yueLiStatus;
    }

    public void setYueLiStatus(int yueLiStatus) {
        this.yueLiStatus = yueLiStatus;
    }

    /**
     * Sets only the row kind, while beans, ids and flags keep their defaults until their setters
     * run.
     */
    public HomePageItem(int itemType) {
        this.itemType = itemType;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    public int getItemType() {
        return itemType;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    /**
     * Nothing keeps userId and authorId in step, so each needs its own setter call, even when both
     * refer to the same person.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAuthor(boolean author) {
        isAuthor = author;
    }

    public UserRoleCard getUserRoleCard() {
        return mUserRoleCard;
    }

    public void setUserRoleCard(UserRoleCard userRoleCard) {
        mUserRoleCard = userRoleCard;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    /**
     * Changing the kind clears no beans, so anything set for the old kind stays attached to the
     * item.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getUserId() {
        return userId;
    }

    public AuthorBooksBean getAuthorBooksBean() {
        return mAuthorBooksBean;
    }
    public void setAuthorBooksBean(AuthorBooksBean authorBooksBean) {
        this.mAuthorBooksBean = authorBooksBean;
    }
    public AuthorInfoBean getAuthorInfoBean() {
        return mAuthorInfoBean;
    }
    public void setAuthorInfoBean(AuthorInfoBean authorInfoBean) {
        this.mAuthorInfoBean = authorInfoBean;
    }

    public AudioInfoBean getAudioInfoBean() {
        return mAudioInfoBean;
    }

    public void setAudioInfoBean(AudioInfoBean audioInfoBean) {
        mAudioInfoBean = audioInfoBean;
    }

    public AuthorFansBean getAuthorTitleBean() {
        return mAuthorTitleBean;
    }
    public void setAuthorTitleBean(AuthorFansBean authorTitleBean) {
        this.mAuthorTitleBean = authorTitleBean;
    }
    public CircleReviewBean getCircleReviewBean() {
        return mCircleReviewBean;
    }
    public void setCircleReviewBean(CircleReviewBean circleReviewBean) {
        this.mCircleReviewBean = circleReviewBean;
    }
    public ChapterReviewBean getChapterReviewBean() {
        return mChapterReviewBean;
    }
    public void setChapterReviewBean(ChapterReviewBean chapterReviewBean) {
        this.mChapterReviewBean = chapterReviewBean;
    }
    public ColumnBean getColumnBean() {
        return mColumnBean;
    }
    public void setColumnBean(ColumnBean columnBean) {
        this.mColumnBean = columnBean;
    }

    /**
     * The getter and setter names drop the Author part of the field name mHasAuthorBookListBean.
     */
    public HasAuthorBookListBean getHasBookListBean() {
        return mHasAuthorBookListBean;
    }

    public void setHasBookListBean(HasAuthorBookListBean hasAuthorBookListBean) {
        mHasAuthorBookListBean = hasAuthorBookListBean;
    }

    public LatestChapterUpdateBean getLatestChapterBean() {
        return mLatestChapterUpdateBean;
    }
    public void setLatestChapterBean(LatestChapterUpdateBean latestChapterBean) {
        this.mLatestChapterUpdateBean = latestChapterBean;
    }
    public HasAuthorBookListBean getMyBookListBean() {
        return mMyBookListBean;
    }
    public void setMyBookListBean(HasAuthorBookListBean myBookListBean) {
        this.mMyBookListBean = myBookListBean;
    }
    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.mUserInfoBean = userInfoBean;
    }
    public YueLiBean getYueLiBean() {
        return mYueLiBean;
    }
    public void setYueLiBean(YueLiBean yueLiBean) {
        this.mYueLiBean = yueLiBean;
    }
    public List<DynamicBean> getDynamicBeans() {
        return mDynamicBeans;
    }
    public void setDynamicBeans(List<DynamicBean> dynamicBeans) {
        this.mDynamicBeans = dynamicBeans;
    }
    public List<AuhtorNewBookNoticeBean> getNewBookNoticeBeans() {
        return mAuhtorNewBookNoticeBeans;
    }
    public void setNewBookNoticeBeans(List<AuhtorNewBookNoticeBean> newBookNoticeBeans) {
        this.mAuhtorNewBookNoticeBeans = newBookNoticeBeans;
    }

    public boolean isHasShequDongtai() {
        return hasShequDongtai;
    }

    public void setHasShequDongtai(boolean hasShequDongtai) {
        this.hasShequDongtai = hasShequDongtai;
    }

    public HomePageMicroBlogBean getMicroBlogBean() {
        return mMicroBlogBean;
    }

    public void setMicroBlogBean(HomePageMicroBlogBean microBlogBean) {
        mMicroBlogBean = microBlogBean;
    }

    public AuthorCircleBean getAuthorCircleBean() {
        return mAuthorCircleBean;
    }

    public void setAuthorCircleBean(AuthorCircleBean authorCircleBean) {
        mAuthorCircleBean = authorCircleBean;
    }

    public CapsuleBean getCapsuleBean() {
        return mCapsuleBean;
    }

    public void setCapsuleBean(CapsuleBean capsuleBean) {
        mCapsuleBean = capsuleBean;
    }
}
