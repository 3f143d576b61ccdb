/*
 * Plain record of one comic history entry: a Long id, a string key, the comic's id and name, and
 * section data kept in two separate forms, a raw byte array and a list of ComicSectionInfo.
 * Nothing here converts between the two forms, so each is set and read on its own.
 */
package com.jaltelio.QDReader.comic.entity;

import java.io.Serializable;
import java.util.List;

public class ComicHistory implements Serializable, Cloneable {
    private static final long serialVersionUID = 4038998571871881759L;
    public String comicId;
    public String comicName;
    private Long _id;
    private String _key;
    public byte[] sectionInfo;
    public List<ComicSectionInfo> sectionInfos;

    public ComicHistory() {
    }

    public String getComicId() {
        return this.comicId;
    }

    public String getComicName() {
        return this.comicName;
    }

    public byte[] getSectionInfo() {
        return this.sectionInfo;
    }

    public List<ComicSectionInfo> getSectionInfos() {
        return this.sectionInfos;
    }

    public Long get_id() {
        return this._id;
    }

    public String get_key() {
        return this._key;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setSectionInfo(byte[] sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public void setSectionInfos(List<ComicSectionInfo> sectionInfos) {
        this.sectionInfos = sectionInfos;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    /**
     * Fills every field except sectionInfos, which stays null until setSectionInfos is called. The
     * byte array is kept by reference.
     */
    public ComicHistory(Long _id, String _key, String comicId, String comicName, byte[] sectionInfo) {
        this._id = _id;
        this._key = _key;
        this.comicId = comicId;
        this.comicName = comicName;
        this.sectionInfo = sectionInfo;
    }

    /**
     * Always returns the fixed text "{ }", whatever the field values are.
     */
    public String toString() {
        return "{ }";
    }
}
