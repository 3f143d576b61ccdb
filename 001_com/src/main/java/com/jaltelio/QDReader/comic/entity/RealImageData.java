package com.jaltelio.QDReader.comic.entity;

/**
 * The Data of a picture request (PicInfoNetReq): which picture of which section it describes, and
 * the address its image is downloaded from.
 */
public class RealImageData {
    public String comicId;
    public String sectionId;
    public String picId;
    public String imgUrl;

    @Override
    public String toString() {
        return "RealImageData{comicId=" + comicId + ", sectionId=" + sectionId + ", picId=" + picId + ", imgUrl=" + imgUrl + "}";
    }
}
