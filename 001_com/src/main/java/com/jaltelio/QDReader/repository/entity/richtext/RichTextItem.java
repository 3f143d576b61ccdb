/*
 * Represents one item of rich-text content, as a subclass of QDCommonItem. An int type code, set
 * once by the only constructor and readable through the overridden getType, tells which of the
 * many optional payloads is relevant: text, bitmap, book, user, video, comment, label, reward,
 * activity, topics, link lists, ad and others. All other members are plain accessors with no logic
 * across fields. The one exception is getText, which returns "" for blank text. Beans and lists
 * are stored and returned as the same references, so callers share them.
 */
package com.jaltelio.QDReader.repository.entity.richtext;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.AdEntity;
import com.jaltelio.QDReader.repository.entity.AuthorPostTagBean;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.PostActivityBean;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.repository.entity.circle.TopicBean;
import com.jaltelio.QDReader.repository.entity.dynamic.LinkSearchBean;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostRewardBean;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RichTextItem extends QDCommonItem {
    /**
     * Nothing checks a value against these codes; the constructor and setType accept any int. Code
     * 20 is the value RichTextCardItem's JSONObject constructor passes.
     */
    public static final int TYPE_ACTIVITY = 22;
    public static final int TYPE_AD = 102;
    public static final int TYPE_AUTHOR = 11;
    public static final int TYPE_AUTHOR_TAG = 23;
    public static final int TYPE_BASIC_INFO = 9;
    public static final int TYPE_BITMAP = 3;
    public static final int TYPE_BOOK = 2;
    public static final int TYPE_CARD_INFO = 20;
    public static final int TYPE_COMMENT = 14;
    public static final int TYPE_LABEL = 101;
    public static final int TYPE_REWARD_ITEM = 21;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TITLE = 10;
    public static final int TYPE_TOPIC = 24;
    public static final int TYPE_VIDEO = 12;
    private PostMainBean.LinkActivitiesBean LinkActivity;
    private long activityId;
    private int activityStatus;
    /**
     * The setters store activityStatus and activityStatusV2 separately, and neither one updates
     * the other.
     */
    private int activityStatusV2;
    private int activityType;
    /**
     * adEntity, bookItem, circleId, postId and postType are public, so they can also be assigned
     * directly without their setters.
     */
    public AdEntity adEntity;
    protected AuthorPostTagBean authorPostTagBean;
    /**
     * The basic-info bean keeps its own long commentCount, separate from the int commentCount on
     * this class, and nothing here keeps the two in step.
     */
    protected RichTextBasicInfoItem basicInfoItem;
    protected BitmapInfoItem bitmapItem;
    private long bookId;
    public BookStoreItem bookItem;
    public long circleId;
    protected int commentCount;
    protected UGCBaseItem commentItem;
    protected boolean isEssence;
    protected QDKeyPair labelItem;
    private List<RoleItem> mCanSetRoleCoverList;
    protected CircleCardInfoBean mCircleCardInfoBean;
    protected List<LinkSearchBean.ResultDataBean> mLinkBeanList;
    protected List<LinkBookItem> mLinkBookItemList;
    private PostActivityBean mPostActivityBean;
    private PostRewardBean mPostRewardBean;
    protected int mRewardHeight;
    protected RewardItemEntity mRewardItemEntity;
    protected List<TopicBean> mTopicBeanList;
    public long postId;
    public int postType;
    /**
     * Kept as an unparsed string; this class never reads what is inside it.
     */
    private String rickVideoJsonString;
    protected String text;
    protected long timeStamp;
    protected int type;
    protected UserInfo userItem;
    protected String videoUrl;

    /**
     * SOURCE retention removes the annotation at compile time, so it only marks int parameters for
     * tools and has no effect when the code runs.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    public long getActivityId() {
        return this.activityId;
    }

    public int getActivityStatus() {
        return this.activityStatus;
    }

    public int getActivityStatusV2() {
        return this.activityStatusV2;
    }

    public int getActivityType() {
        return this.activityType;
    }

    public AuthorPostTagBean getAuthorPostTagBean() {
        return this.authorPostTagBean;
    }

    public RichTextBasicInfoItem getBasicInfoItem() {
        return this.basicInfoItem;
    }

    public BitmapInfoItem getBitmapInfoItem() {
        return this.bitmapItem;
    }

    public long getBookId() {
        return this.bookId;
    }

    public BookStoreItem getBookItem() {
        return this.bookItem;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this item.
     */
    public List<RoleItem> getCanSetRoleCoverList() {
        return this.mCanSetRoleCoverList;
    }

    public CircleCardInfoBean getCircleCardInfoBean() {
        return this.mCircleCardInfoBean;
    }

    public long getCircleId() {
        return this.circleId;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public UGCBaseItem getCommentItem() {
        return this.commentItem;
    }

    public QDKeyPair getLabelItem() {
        return this.labelItem;
    }

    public PostMainBean.LinkActivitiesBean getLinkActivity() {
        return this.LinkActivity;
    }

    public List<LinkSearchBean.ResultDataBean> getLinkBeanList() {
        return this.mLinkBeanList;
    }

    public List<LinkBookItem> getLinkBookItemList() {
        return this.mLinkBookItemList;
    }

    public PostActivityBean getPostActivityBean() {
        return this.mPostActivityBean;
    }

    public long getPostId() {
        return this.postId;
    }

    public PostRewardBean getPostRewardBean() {
        return this.mPostRewardBean;
    }

    public int getRewardHeight() {
        return this.mRewardHeight;
    }

    public RewardItemEntity getRewardItemEntity() {
        return this.mRewardItemEntity;
    }

    public String getRickVideoJsonString() {
        return this.rickVideoJsonString;
    }

    public String getText() {
        AppMethodBeat.i(132028);
        // setText stores the raw value, so the field can hold blank text while this getter returns
        // "" whenever StringUtils2.isBlank reports it blank.
        String text = StringUtils2.isBlank(this.text) ? "" : this.text;
        AppMethodBeat.o(132028);
        return text;
    }

    public List<TopicBean> getTopicBeanList() {
        return this.mTopicBeanList;
    }

    @Override // com.jaltelio.QDReader.repository.entity.QDCommonItem
    public int getType() {
        return this.type;
    }

    public UserInfo getUserItem() {
        return this.userItem;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isEssence() {
        return this.isEssence;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setActivityStatusV2(int activityStatusV2) {
        this.activityStatusV2 = activityStatusV2;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAuthorPostTagBean(AuthorPostTagBean authorPostTagBean) {
        this.authorPostTagBean = authorPostTagBean;
    }

    public void setBasicInfoItem(RichTextBasicInfoItem basicInfoItem) {
        this.basicInfoItem = basicInfoItem;
    }

    public void setBitmapInfoItem(BitmapInfoItem bitmapItem) {
        this.bitmapItem = bitmapItem;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookItem(BookStoreItem bookItem) {
        this.bookItem = bookItem;
    }

    public void setCanSetRoleCoverList(List<RoleItem> canSetRoleCoverList) {
        this.mCanSetRoleCoverList = canSetRoleCoverList;
    }

    public void setCircleCardInfoBean(CircleCardInfoBean circleCardInfoBean) {
        this.mCircleCardInfoBean = circleCardInfoBean;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    /**
     * The int here can drop precision relative to the long count in RichTextBasicInfoItem when a
     * value is copied between them.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentItem(UGCBaseItem commentItem) {
        this.commentItem = commentItem;
    }

    public void setEssence(boolean isEssence) {
        this.isEssence = isEssence;
    }

    public void setLabelItem(QDKeyPair labelItem) {
        this.labelItem = labelItem;
    }

    public void setLinkActivity(PostMainBean.LinkActivitiesBean linkActivity) {
        this.LinkActivity = linkActivity;
    }

    public void setLinkBeanList(List<LinkSearchBean.ResultDataBean> linkBeanList) {
        this.mLinkBeanList = linkBeanList;
    }

    public void setLinkBookItemList(List<LinkBookItem> linkBookItemList) {
        this.mLinkBookItemList = linkBookItemList;
    }

    public void setPostActivityBean(PostActivityBean postActivityBean) {
        this.mPostActivityBean = postActivityBean;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostRewardBean(PostRewardBean postRewardBean) {
        this.mPostRewardBean = postRewardBean;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setRewardHeight(int rewardHeight) {
        this.mRewardHeight = rewardHeight;
    }

    public void setRewardItemEntity(RewardItemEntity rewardItemEntity) {
        this.mRewardItemEntity = rewardItemEntity;
    }

    public void setRickVideoJsonString(String rickVideoJsonString) {
        this.rickVideoJsonString = rickVideoJsonString;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopicBeanList(List<TopicBean> topicBeanList) {
        this.mTopicBeanList = topicBeanList;
    }

    @Override // com.jaltelio.QDReader.repository.entity.QDCommonItem
    public void setType(int type) {
        this.type = type;
    }

    public void setUserItem(UserInfo userItem) {
        this.userItem = userItem;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * There is no no-argument constructor, so every item must be given a type code; subclasses
     * such as RichTextCardItem pass theirs through super.
     */
    public RichTextItem(int type) {
        this.type = type;
    }
}
