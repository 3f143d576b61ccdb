/*
 * A plain data object for one row of PARAGRAPH_LIST_ENTITY, mapped by ParagraphListEntityDao. It
 * holds a nullable generated _id, a nullable bookId, chapter and paragraph ids, a byte-array
 * payload and a total count. commentListBean has no column in that DAO, so it lives only in memory
 * and is null on every entity read back from the table.
 */
package com.jaltelio.QDReader.repository.dal.store;

import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;

public class ParagraphListEntity {
    /**
     * Stays null until insert. The DAO's updateKeyAfterInsert then sets it to the new row id, and
     * hasKey tests it for null.
     */
    private Long _id;
    /**
     * Boxed so it can be null, matching the nullable BOOK_ID column; chapterId, paragraphId and
     * totalCount map to NOT NULL columns and default to 0.
     */
    private Long bookId;
    private NewParagraphCommentListBean commentListBean;
    private long chapterId;
    /**
     * Stored as a BLOB unchanged; a null array leaves the column NULL. The getter returns this
     * same array, so a caller's edits change the entity.
     */
    private byte[] dataList;
    private long paragraphId;
    private long totalCount;

    public ParagraphListEntity() {
    }

    /**
     * Leaves totalCount at 0 and _id null, so an insert gets a generated key.
     */
    public ParagraphListEntity(Long bookId, long chapterId, long paragraphId, byte[] dataList) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphId = paragraphId;
        this.dataList = dataList;
    }

    public Long getBookId() {
        return this.bookId;
    }

    public long getChapterId() {
        return this.chapterId;
    }

    public NewParagraphCommentListBean getCommentListBean() {
        return this.commentListBean;
    }

    public byte[] getDataList() {
        return this.dataList;
    }

    public long getParagraphId() {
        return this.paragraphId;
    }

    public long getTotalCount() {
        return this.totalCount;
    }

    public Long get_id() {
        return this._id;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setCommentListBean(NewParagraphCommentListBean newParagraphCommentListBean) {
        this.commentListBean = newParagraphCommentListBean;
    }

    public void setDataList(byte[] dataList) {
        this.dataList = dataList;
    }

    public void setParagraphId(long paragraphId) {
        this.paragraphId = paragraphId;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * The full constructor, which ParagraphListEntityDao.readEntity uses with column values in
     * table order.
     */
    public ParagraphListEntity(Long id, Long bookId, long chapterId, long paragraphId, byte[] dataList, long totalCount) {
        this._id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphId = paragraphId;
        this.dataList = dataList;
        this.totalCount = totalCount;
    }

    public ParagraphListEntity(Long bookId, long chapterId, long paragraphId, byte[] dataList, long totalCount) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphId = paragraphId;
        this.dataList = dataList;
        this.totalCount = totalCount;
    }
}
