/*
 * Models one typed item in a rich-text post list. The type code decides which payload field the
 * item carries (book, bitmap, user, comment, basic info, label or reward), while post and circle
 * ids, comment count, essence flag, timestamp and reward height sit alongside. The type is set at
 * construction and can later be changed through setType; both getType and setType override the
 * parent's accessors. Apart from getText, the accessors read and write fields directly.
 */
package com.jaltelio.QDReader.component.entity.richtext;

import androidx.annotation.IntDef;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.component.entity.QDCommonItem;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.component.entity.UserInfo;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RichTextItem extends QDCommonItem {

    public long postId;
    public long circleId;
    /**
     * Meant to hold one of the TYPE_ constants below. setType is not annotated with ItemType, so
     * it accepts any int.
     */
    protected int type;

    protected int commentCount;

    protected String text;

    public BookStoreItem bookItem;
    protected BitmapInfoItem bitmapItem;
    protected UserInfo userItem;
    protected CommentItem commentItem;
    protected RichTextBasicInfoItem basicInfoItem;
    protected boolean isEssence;
    protected long timeStamp;
    /**
     * Stored exactly as given; nothing in this class computes it.
     */
    protected int mRewardHeight;
    public int postType;

    protected QDKeyPair labelItem;

    protected RewardItemEntity mRewardItemEntity;


    /**
     * Type codes are not contiguous: 4 to 8, 12, 13 and 15 to 19 are unused, and TYPE_LABEL jumps
     * to 101. Do not use these values to index arrays.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_BOOK = 2;
    public static final int TYPE_BITMAP = 3;
    public static final int TYPE_BASIC_INFO = 9;
    public static final int TYPE_TITLE = 10;
    public static final int TYPE_AUTHOR = 11;
    public static final int TYPE_LABEL = 101;
    public static final int TYPE_COMMENT = 14;
    public static final int TYPE_ROLE_CARD = 20;
    //打赏内容的item类型
    public static final int TYPE_REWARD_ITEM = 21;

    /**
     * SOURCE retention drops the annotation after compilation. Its only effect is to let lint flag
     * constants outside this set where a parameter is annotated with it.
     */
    @IntDef({
            TYPE_TEXT,
            TYPE_BOOK,
            TYPE_BITMAP,
            TYPE_BASIC_INFO,
            TYPE_TITLE,
            TYPE_AUTHOR,
            TYPE_LABEL,
            TYPE_COMMENT,
            TYPE_ROLE_CARD,
            TYPE_REWARD_ITEM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {

    }

    /**
     * Only the type is initialized here. Every payload field starts null, the numbers start at 0
     * and isEssence starts false until the matching setter runs.
     */
    public RichTextItem(@ItemType int type) {
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any text that StringUtil.isEmpty treats as empty comes back as a literal empty string; any
     * other text is returned unchanged.
     */
    public String getText() {
        if (StringUtil.isEmpty(text)) {
            return "";
        }
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BookStoreItem getBookItem() {

        return bookItem;
    }

    public void setBookItem(BookStoreItem bookItem) {
        this.bookItem = bookItem;
    }

    public BitmapInfoItem getBitmapInfoItem() {
        return bitmapItem;
    }

    public void setBitmapInfoItem(BitmapInfoItem bitmapItem) {
        this.bitmapItem = bitmapItem;
    }

    public UserInfo getUserItem() {
        return userItem;
    }

    public void setUserItem(UserInfo userItem) {
        this.userItem = userItem;
    }

    public CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    public RichTextBasicInfoItem getBasicInfoItem() {
        return basicInfoItem;
    }

    public void setBasicInfoItem(RichTextBasicInfoItem basicInfoItem) {
        this.basicInfoItem = basicInfoItem;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public long getCircleId() {
        return circleId;
    }

    public void setLabelItem(QDKeyPair labelItem) {
        this.labelItem = labelItem;
    }

    public QDKeyPair getLabelItem() {
        return labelItem;
    }

    public RewardItemEntity getRewardItemEntity() {
        return mRewardItemEntity;
    }

    public void setRewardItemEntity(RewardItemEntity rewardItemEntity) {
        mRewardItemEntity = rewardItemEntity;
    }

    public int getRewardHeight() {
        return mRewardHeight;
    }

    public void setRewardHeight(int rewardHeight) {
        mRewardHeight = rewardHeight;
    }

    /**
     * Writes postType, which is kept apart from type and has no getter here, so readers use the
     * public field directly.
     */
    public void setPostType(int type) {
        postType = type;
    }
}
