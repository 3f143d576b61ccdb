/*
 * Describes one cell of a share grid. flag and type are always given, the longer constructors add
 * the book id, chapter id, source, review id and target, and the setters fill the circle, comment
 * and post fields. Fields that are not passed stay at their Java defaults.
 */
package com.jaltelio.QDReader.repository.entity;

public class ShareGridItem {
    public int flag;
    public int type;
    public long circleId;
    public int commentType;
    public int postType;

    /**
     * Every instance starts with share here, and no constructor changes it.
     */
    public String col = "share";

    public long id;
    public long chapid;
    public String fromSource;
    public long reviewId;
    /**
     * The share target: the channel flag for the built-in channels, the extra item's type for the
     * extra items.
     */
    public int itemType;

    public ShareGridItem(int flag, int type) {
        this.flag = flag;
        this.type = type;
    }

    public ShareGridItem(int flag, int type, long id, long chapid, String fromSource) {
        this.flag = flag;
        this.type = type;
        this.id = id;
        this.chapid = chapid;
        this.fromSource = fromSource;
    }

    public ShareGridItem(int flag, int type, long id, long chapid, String fromSource, long reviewId, int itemType) {
        // Reuses the five-argument constructor, then adds the review id and the target.
        this(flag, type, id, chapid, fromSource);
        this.reviewId = reviewId;
        this.itemType = itemType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }
}
