/*
 * Mutable record of a reading position in a comic: section id, name and index, picture id and
 * sequence, vertical offset, timestamp, and per-section data as bytes or as a list, plus a type, a
 * flag and identifiers. Fields are public while getters and setters touch the same fields, so both
 * routes change one shared state. The no-argument constructor leaves every field at its default.
 * The full constructor sets every field except sectionReadedList.
 */
package com.jaltelio.QDReader.comic.entity;

import java.util.List;

public class ComicReadProgress {
    public String comicId;
    public String comicName;
    public boolean isSaveServer;
    public int mSectionIndex;
    public int offsetY;
    public String picId;
    public int picSeq;
    /**
     * Stays 0 until setReadTs or the full constructor assigns a value.
     */
    public long readTs = 0;
    public String sectionId;
    public String sectionName;
    /**
     * sectionReadedList and the byte array sectionReadeds are separate fields, and setting one
     * does not update the other.
     */
    public List<ComicSectionReaded> sectionReadedList;
    public byte[] sectionReadeds;
    public int type;
    public String uin;
    /**
     * _id is the only private field, reachable only through get_id and set_id.
     */
    private Long _id;

    public ComicReadProgress() {
    }

    public String getComicId() {
        return this.comicId;
    }

    public String getComicName() {
        return this.comicName;
    }

    public boolean getIsSaveServer() {
        return this.isSaveServer;
    }

    public int getMSectionIndex() {
        return this.mSectionIndex;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public String getPicId() {
        return this.picId;
    }

    public int getPicSeq() {
        return this.picSeq;
    }

    public long getReadTs() {
        return this.readTs;
    }

    public String getSectionId() {
        return this.sectionId;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    public byte[] getSectionReadeds() {
        return this.sectionReadeds;
    }

    public int getType() {
        return this.type;
    }

    public String getUin() {
        return this.uin;
    }

    public Long get_id() {
        return this._id;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setIsSaveServer(boolean isSaveServer) {
        this.isSaveServer = isSaveServer;
    }

    public void setMSectionIndex(int mSectionIndex) {
        this.mSectionIndex = mSectionIndex;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPicSeq(int picSeq) {
        this.picSeq = picSeq;
    }

    public void setReadTs(long readTs) {
        this.readTs = readTs;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionReadeds(byte[] sectionReadeds) {
        this.sectionReadeds = sectionReadeds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * The parameter order differs from the field declaration order. picSeq, offsetY and type are
     * adjacent ints, so swapping two of them still compiles but stores values in the wrong fields.
     * Callers must follow this exact order. sectionReadedList is left null.
     */
    public ComicReadProgress(String sectionId, String uin, String comicId, Long _id, String comicName, String sectionName, String picId, int picSeq, int offsetY, int type, boolean isSaveServer, byte[] sectionReadeds, long readTs, int mSectionIndex) {
        this.sectionId = sectionId;
        this.uin = uin;
        this.comicId = comicId;
        this._id = _id;
        this.comicName = comicName;
        this.sectionName = sectionName;
        this.picId = picId;
        this.picSeq = picSeq;
        this.offsetY = offsetY;
        this.type = type;
        this.isSaveServer = isSaveServer;
        this.sectionReadeds = sectionReadeds;
        this.readTs = readTs;
        this.mSectionIndex = mSectionIndex;
    }
}
