package com.jaltelio.QDReader.comic.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

/**
 * One picture of a comic section as the reader shows it: its ids and place in the section, the
 * size it is drawn at, its bitmap once loaded, and the barrages shown over it. A recommend page
 * stands in the list as a picture that carries {@link #mComicRecommendPageInfo}.
 */
public class ComicSectionPicInfo {
    public String comicId;
    public String sectionId;
    public String picId;
    /** Position of the picture in its section. */
    public int index;
    /** Height of the picture as served. */
    public int height;
    /** Height of the picture as drawn on screen. */
    public int dstHeight;
    /** Top of the picture in the reading view, in px. */
    public int top;
    /** Width by which the drawn picture falls short of the screen; barrages start that far in. */
    public int redundantXSpace;
    /** Scale from the served picture to the drawn one. */
    public float initScale = 1.0F;
    public Bitmap bitmap;
    public List<ComicBarrageInfo> barrageList;
    public ComicRecommendPageInfo mComicRecommendPageInfo;

    public ComicSectionPicInfo() {
    }

    public ComicSectionPicInfo(String comicId, String sectionId, String picId, int index) {
        this.comicId = comicId;
        this.sectionId = sectionId;
        this.picId = picId;
        this.index = index;
    }

    /**
     * Two infos stand for the same picture when comic, section and picture ids all match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComicSectionPicInfo)) {
            return false;
        }
        ComicSectionPicInfo other = (ComicSectionPicInfo) obj;
        return TextUtils.equals(comicId, other.comicId) && TextUtils.equals(sectionId, other.sectionId)
                && TextUtils.equals(picId, other.picId);
    }

    @Override
    public int hashCode() {
        int result = comicId != null ? comicId.hashCode() : 0;
        result = 31 * result + (sectionId != null ? sectionId.hashCode() : 0);
        result = 31 * result + (picId != null ? picId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ComicSectionPicInfo{comicId=" + comicId + ", sectionId=" + sectionId + ", picId=" + picId
                + ", index=" + index + ", height=" + height + ", dstHeight=" + dstHeight + ", top=" + top
                + ", initScale=" + initScale + ", barrages=" + (barrageList == null ? 0 : barrageList.size()) + "}";
    }
}
