package com.jaltelio.QDReader.repository.entity;

/**
 * An extra chapter of a book (one outside its volumes), as the chapter list sends it. A chapter of
 * status 3 is updated even when it is not held locally.
 */
public class ExtendChapter {

    private long chapterId;
    private String chapterName;
    private int status;
    private long bindChapterId;
    private long preChapterId;
    private long startTime;
    private long endTime;
    private int isVip;
    private long order;
    private long showOrder;
    private long volumeCode;
    private long publishTime;
    private long updateTime;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBindChapterId(long bindChapterId) {
        this.bindChapterId = bindChapterId;
    }

    public void setPreChapterId(long preChapterId) {
        this.preChapterId = preChapterId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(long showOrder) {
        this.showOrder = showOrder;
    }

    public long getVolumeCode() {
        return volumeCode;
    }

    public void setVolumeCode(long volumeCode) {
        this.volumeCode = volumeCode;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
