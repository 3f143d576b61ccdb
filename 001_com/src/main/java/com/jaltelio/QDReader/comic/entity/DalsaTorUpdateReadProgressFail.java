package com.jaltelio.QDReader.comic.entity;

/**
 * A reading-progress report for a comic that could not be sent, kept by greenDAO in
 * DALSATOR_UPDATE_READ_PROGRESS_FAIL so that it can be sent again later: the user, the comic,
 * chapter and picture read, the vertical offset in the picture, when it was read, the error, and
 * the report type.
 */
public class DalsaTorUpdateReadProgressFail {
    private Long _id;
    private String uin;
    private String comicId;
    private String sectionId;
    private String picId;
    private int offsetY;
    private long readTs;
    private String errorMsg;
    private int type;

    public DalsaTorUpdateReadProgressFail() {
    }

    public DalsaTorUpdateReadProgressFail(Long _id, String uin, String comicId, String sectionId, String picId, int offsetY, long readTs, String errorMsg, int type) {
        this._id = _id;
        this.uin = uin;
        this.comicId = comicId;
        this.sectionId = sectionId;
        this.picId = picId;
        this.offsetY = offsetY;
        this.readTs = readTs;
        this.errorMsg = errorMsg;
        this.type = type;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public long getReadTs() {
        return readTs;
    }

    public void setReadTs(long readTs) {
        this.readTs = readTs;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
