package com.jaltelio.QDReader.comic.entity;

/**
 * A chapter of a comic as greenDAO keeps it in COMIC_SECTION: ids, name, size, picture count,
 * cover, page addresses (serialized), sharing, definition and payment fields. The fields after the
 * stored columns are the download list's state and are not stored.
 */
public class ComicSection {
    private Long _id;
    public String comicId;
    public String sectionId;
    public String cpBid;
    public String cpHId;
    public String cpId;
    public String name;
    public long size;
    public int pageCount;
    public int sectionIndex;
    public String coverUrl;
    public long updateTime;
    public byte[] pageUrls;
    public int shareStatus;
    public String definition;
    public int payType;
    public int specialFree;
    public long specialFreeStart;
    public long specialFreeEnd;

    /** Whether the chapter is ticked in the download list. */
    public boolean isSelected;
    /** Whether a download record exists for the chapter. */
    public boolean isExistDownloadHistory;
    /** The chapter's download record, when there is one. */
    public DownloadHistory downloadHistory;
    /** Non-zero when the chapter has to be paid for. */
    public int payFlag;

    public ComicSection() {
    }

    public ComicSection(Long _id, String comicId, String sectionId, String cpBid, String cpHId, String cpId, String name, long size, int pageCount, int sectionIndex, String coverUrl, long updateTime, byte[] pageUrls, int shareStatus, String definition, int payType, int specialFree, long specialFreeStart, long specialFreeEnd) {
        this._id = _id;
        this.comicId = comicId;
        this.sectionId = sectionId;
        this.cpBid = cpBid;
        this.cpHId = cpHId;
        this.cpId = cpId;
        this.name = name;
        this.size = size;
        this.pageCount = pageCount;
        this.sectionIndex = sectionIndex;
        this.coverUrl = coverUrl;
        this.updateTime = updateTime;
        this.pageUrls = pageUrls;
        this.shareStatus = shareStatus;
        this.definition = definition;
        this.payType = payType;
        this.specialFree = specialFree;
        this.specialFreeStart = specialFreeStart;
        this.specialFreeEnd = specialFreeEnd;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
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

    public String getCpBid() {
        return cpBid;
    }

    public void setCpBid(String cpBid) {
        this.cpBid = cpBid;
    }

    public String getCpHId() {
        return cpHId;
    }

    public void setCpHId(String cpHId) {
        this.cpHId = cpHId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public byte[] getPageUrls() {
        return pageUrls;
    }

    public void setPageUrls(byte[] pageUrls) {
        this.pageUrls = pageUrls;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getSpecialFree() {
        return specialFree;
    }

    public void setSpecialFree(int specialFree) {
        this.specialFree = specialFree;
    }

    public long getSpecialFreeStart() {
        return specialFreeStart;
    }

    public void setSpecialFreeStart(long specialFreeStart) {
        this.specialFreeStart = specialFreeStart;
    }

    public long getSpecialFreeEnd() {
        return specialFreeEnd;
    }

    public void setSpecialFreeEnd(long specialFreeEnd) {
        this.specialFreeEnd = specialFreeEnd;
    }
}
