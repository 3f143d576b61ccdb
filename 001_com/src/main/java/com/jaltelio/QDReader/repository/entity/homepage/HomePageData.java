/*
 * Holds one decoded home page response, with each field filled by Gson from the JSON key named in
 * its @SerializedName annotation. Each section is its own bean or list, and a key missing from the
 * response leaves its field null. The accessors only read and write the fields, with no checks or
 * copies, so callers get the same list objects Gson built. Two keys, "MyBookList" and
 * "HasBookList", decode into the same HasAuthorBookListBean type but stay in separate fields.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageData {

    @SerializedName("AuthorBooks")
    private AuthorBooksBean authorBooks;
    /**
     * Has the same type as hasBookList below, and only the source key tells them apart, so mixing
     * up the two getters swaps the sections with no error.
     */
    @SerializedName("MyBookList")
    private HasAuthorBookListBean myBookList;
    @SerializedName("AuthorInfo")
    private AuthorInfoBean authorInfo;
    /**
     * The "AuthorTitle" key decodes into AuthorFansBean, so the field and its getter follow the
     * key's name, not the type's.
     */
    @SerializedName("AuthorTitle")
    private AuthorFansBean authorTitle;
    @SerializedName("CircleReview")
    private CircleReviewBean circleReview;
    @SerializedName("ChapterReview")
    private ChapterReviewBean chapterReview;
    @SerializedName("Column")
    private ColumnBean column;
    @SerializedName("HasBookList")
    private HasAuthorBookListBean hasBookList;
    @SerializedName("LatestChapter")
    private LatestChapterUpdateBean latestChapter;
    @SerializedName("UserInfo")
    private UserInfoBean userInfo;
    @SerializedName("YueLi")
    private YueLiBean yueLi;
    /**
     * Null, not an empty list, when the response has no "Dynamic" key, so callers that iterate it
     * must check for null first.
     */
    @SerializedName("Dynamic")
    private List<DynamicBean> dynamic;
    @SerializedName("RoleCard")
    private UserRoleCard userRoleCard;
    /**
     * Like dynamic, this list stays null when its key is absent.
     */
    @SerializedName("NewBookNotice")
    private List<AuhtorNewBookNoticeBean> newBookNotice;
    /**
     * The "AuthorTalk" key maps here and gives a Count plus a list of posts through
     * HomePageMicroBlogBean.
     */
    @SerializedName("AuthorTalk")
    private HomePageMicroBlogBean microBlogBean;

    @SerializedName("AudioInfo")
    private AudioInfoBean mAudioInfo;

    public HomePageData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public AudioInfoBean getAudioInfo() {
        return mAudioInfo;
    }

    public void setAudioInfo(AudioInfoBean audioInfo) {
        mAudioInfo = audioInfo;
    }

    public UserRoleCard getUserRoleCard() {
        return userRoleCard;
    }

    public void setUserRoleCard(UserRoleCard userRoleCard) {
        this.userRoleCard = userRoleCard;
    }

    public AuthorBooksBean getAuthorBooks() {
        return authorBooks;
    }
    public void setAuthorBooks(AuthorBooksBean authorBooks) {
        this.authorBooks = authorBooks;
    }
    public AuthorInfoBean getAuthorInfo() {
        return authorInfo;
    }
    public void setAuthorInfo(AuthorInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }
    public AuthorFansBean getAuthorTitle() {
        return authorTitle;
    }
    public void setAuthorTitle(AuthorFansBean authorTitle) {
        this.authorTitle = authorTitle;
    }
    public CircleReviewBean getCircleReview() {
        return circleReview;
    }
    public void setCircleReview(CircleReviewBean circleReview) {
        this.circleReview = circleReview;
    }
    public ChapterReviewBean getChapterReview() {
        return chapterReview;
    }
    public void setChapterReview(ChapterReviewBean chapterReview) {
        this.chapterReview = chapterReview;
    }
    public ColumnBean getColumn() {
        return column;
    }
    public void setColumn(ColumnBean column) {
        this.column = column;
    }
    public HasAuthorBookListBean getHasBookList() {
        return hasBookList;
    }
    public void setHasBookList(HasAuthorBookListBean hasBookList) {
        this.hasBookList = hasBookList;
    }
    public LatestChapterUpdateBean getLatestChapter() {
        return latestChapter;
    }
    public void setLatestChapter(LatestChapterUpdateBean latestChapter) {
        this.latestChapter = latestChapter;
    }
    public HasAuthorBookListBean getMyBookList() {
        return myBookList;
    }
    public void setMyBookList(HasAuthorBookListBean myBookList) {
        this.myBookList = myBookList;
    }
    public UserInfoBean getUserInfo() {
        return userInfo;
    }
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
    public YueLiBean getYueLi() {
        return yueLi;
    }
    public void setYueLi(YueLiBean yueLi) {
        this.yueLi = yueLi;
    }
    public List<DynamicBean> getDynamic() {
        return dynamic;
    }
    public void setDynamic(List<DynamicBean> dynamic) {
        this.dynamic = dynamic;
    }
    public List<AuhtorNewBookNoticeBean> getNewBookNotice() {
        return newBookNotice;
    }
    public void setNewBookNotice(List<AuhtorNewBookNoticeBean> newBookNotice) {
        this.newBookNotice = newBookNotice;
    }

    public HomePageMicroBlogBean getMicroBlogBean() {
        return microBlogBean;
    }

    public void setMicroBlogBean(HomePageMicroBlogBean microBlogBean) {
        this.microBlogBean = microBlogBean;
    }

    /**
     * There is no setter, so only Gson fills this field, and it writes it directly from the
     * "AuthorCircle" key.
     */
    public AuthorCircleBean getAuthorCircleBean() {
        return authorCircleBean;
    }

    /**
     * Declared after the methods, yet Gson still maps it, because field order in a class plays no
     * part in decoding.
     */
    @SerializedName("AuthorCircle")
    private AuthorCircleBean authorCircleBean;
}
