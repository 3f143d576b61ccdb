/*
 * Holds one download record: a nullable numeric key, the user (uin), comic and section
 * identifiers, status and error details, progress counters, sizes, an update time and a video
 * type. Every field except _id is public, so callers can use either the fields or the getters and
 * setters. The full constructor sets every field except speed, which can only be set through its
 * public field.
 */
package com.jaltelio.QDReader.comic.entity;

import com.android.internal.util.Predicate;

public class DownloadHistory {

    /**
     * Boxed so it can stay null before an id is assigned; only get_id and set_id reach it.
     */
    private Long _id;
    public String uin;
    public String historyComicId;
    public String historySectionId;
    /**
     * Stored as given; this class defines no status values and does not check them.
     */
    public int status;
    public String errorMsg;
    public int errorCode;
    public long downloadSize;
    public int successNum;
    /** 下载大小百分比 */
    public int percentage;
    /**
     * No getter or setter and left out of the full constructor, so it stays 0 unless a caller
     * writes the public field.
     */
    public long speed;
    public long historyUpdatetime;
    /** 大小 */
    public long size;
    public int sectionIndex;
    public String videoType;

    public DownloadHistory() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Arguments are positional; swapping neighbours of the same type, such as downloadSize and
     * historyUpdatetime or status and errorCode, compiles but stores values in the wrong fields.
     * percentage is taken as passed and is not derived from downloadSize and size here.
     */
    public DownloadHistory(Long _id, String uin, String historyComicId, String historySectionId, int status, String errorMsg, int errorCode, long downloadSize, int successNum, int percentage, long historyUpdatetime, long size, int sectionIndex, String videoType) {
        this._id = _id;
        this.uin = uin;
        this.historyComicId = historyComicId;
        this.historySectionId = historySectionId;
        this.status = status;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.downloadSize = downloadSize;
        this.successNum = successNum;
        this.percentage = percentage;
        this.historyUpdatetime = historyUpdatetime;
        this.size = size;
        this.sectionIndex = sectionIndex;
        this.videoType = videoType;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getHistoryComicId() {
        return historyComicId;
    }

    public void setHistoryComicId(String historyComicId) {
        this.historyComicId = historyComicId;
    }

    public String getHistorySectionId() {
        return historySectionId;
    }

    public void setHistorySectionId(String historySectionId) {
        this.historySectionId = historySectionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public long getHistoryUpdatetime() {
        return historyUpdatetime;
    }

    public void setHistoryUpdatetime(long historyUpdatetime) {
        this.historyUpdatetime = historyUpdatetime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * The key is read and written only through these underscore-named accessors, since the field
     * itself is private.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
