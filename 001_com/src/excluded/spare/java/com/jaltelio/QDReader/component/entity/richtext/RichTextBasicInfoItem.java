package com.jaltelio.QDReader.component.entity.richtext;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;

public class RichTextBasicInfoItem {

    protected long timeStamp;
    protected long editedTimeStamp;
    protected boolean isFavored;
    protected int favorCount;
    protected int commentCount;
    protected boolean isCommentListEmpty;
    protected int auditStatus;
    protected int sortType;

    public RichTextBasicInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns the later of the two stamps, so an unset editedTimeStamp of 0 falls back to
     * timeStamp. For example, 100 and 0 gives 100.
     */
    public long getEditedTimeStamp() {
        return Math.max(timeStamp, editedTimeStamp);
    }

    public void setEditedTimeStamp(long editedTimeStamp) {
        this.editedTimeStamp = editedTimeStamp;
    }

    public boolean isFavored() {
        return isFavored;
    }

    /**
     * Moves favorCount by one per call without checking the previous state, so calling with true
     * twice adds 2.
     */
    public void setFavored(boolean favored) {
        isFavored = favored;
        if (isFavored) {
            ++favorCount;
        } else {
            --favorCount;
        }
        // The clamp keeps the count at 0 or above. For example, unfavoring at 0 gives -1, then 0.
        favorCount = Math.max(0, favorCount);
    }

    public int getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isCommentListEmpty() {
        return isCommentListEmpty;
    }

    public void setCommentListEmpty(boolean commentListEmpty) {
        isCommentListEmpty = commentListEmpty;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Only the exact value CircleStaticValue.POST_STATUS_AUDITED counts as audited.
     */
    public boolean isAudited() {
        return auditStatus == CircleStaticValue.POST_STATUS_AUDITED;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
