/*
 * Holds per-item counters and flags (comments, favours, sort type, two timestamps) plus an
 * audit-info bean that the constructor creates. Most accessors read or write one field;
 * getEditedTimeStamp reports the later of the two timestamps, setFavored moves the favour count
 * along with the flag, and the audit methods pass through to the bean.
 */
package com.jaltelio.QDReader.repository.entity.richtext;

import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichTextBasicInfoItem {
    protected long commentCount;
    protected long editedTimeStamp; // 最后编辑时间
    protected int favorCount;
    protected boolean isCommentListEmpty;
    protected boolean isFavored;
    protected int sortType;
    protected long timeStamp;

    protected UGCAuditInfoBean auditInfoBean;

    public long getCommentCount() {
        return this.commentCount;
    }

    public long getEditedTimeStamp() {
        AppMethodBeat.i(142755);
        // Taking the maximum means an item never edited still reports a time: timeStamp 1000 with
        // editedTimeStamp 0 gives 1000.
        long max = Math.max(this.timeStamp, this.editedTimeStamp);
        AppMethodBeat.o(142755);
        return max;
    }

    public int getFavorCount() {
        return this.favorCount;
    }

    public int getSortType() {
        return this.sortType;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public boolean isAudited() {
        AppMethodBeat.i(142758);
        UGCAuditInfoBean auditInfoBean = this.auditInfoBean;
        // Gives false when the bean is null, because the field is protected and not final and so
        // can be replaced after construction.
        boolean audited = auditInfoBean != null && auditInfoBean.isAudited();
        AppMethodBeat.o(142758);
        return audited;
    }

    public boolean isCommentListEmpty() {
        return this.isCommentListEmpty;
    }

    public boolean isFavored() {
        return this.isFavored;
    }

    public void setAuditStatus(int status) {
        AppMethodBeat.i(142757);
        // With a null bean the status change is dropped without any error.
        if (this.auditInfoBean != null) {
            this.auditInfoBean.setStatus(status);
        }
        AppMethodBeat.o(142757);
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentListEmpty(boolean commentListEmpty) {
        this.isCommentListEmpty = commentListEmpty;
    }

    public void setEditedTimeStamp(long editedTimeStamp) {
        this.editedTimeStamp = editedTimeStamp;
    }

    public void setFavorCount(int favorCount) {
        this.favorCount = favorCount;
    }

    public void setFavored(boolean favored) {
        AppMethodBeat.i(142756);
        this.isFavored = favored;
        // The count moves one step toward the new flag without looking at the old flag, so two
        // calls of setFavored(true) add 2.
        this.favorCount = favored ? this.favorCount + 1 : this.favorCount - 1;
        // Keeps the count at zero or above: favorCount 0 followed by setFavored(false) computes
        // -1, then clamps to 0.
        this.favorCount = Math.max(0, this.favorCount);
        AppMethodBeat.o(142756);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public RichTextBasicInfoItem() {
        AppMethodBeat.i(142754);
        // Creating the bean here lets isAudited and setAuditStatus reach it for as long as it is
        // not replaced.
        this.auditInfoBean = new UGCAuditInfoBean();
        AppMethodBeat.o(142754);
    }
}
