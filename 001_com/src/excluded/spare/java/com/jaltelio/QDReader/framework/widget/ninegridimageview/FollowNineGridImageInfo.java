/*
 * Plain data holder extending NineGridImageInfo with a type code, GIF and static image URLs, a
 * face id and a package id, each read and written through getters and setters; type starts at 2
 * until setType changes it.
 */
package com.jaltelio.QDReader.framework.widget.ninegridimageview;

public class FollowNineGridImageInfo extends NineGridImageInfo{

    private int type = 2;

    private String gifUrl;

    private long faceId;

    private long packageId;

    private String staticUrl;

    private long jsFaceId;

    private String text;

    public long getFaceId() {
        return faceId;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public long getPackageId() {
        return packageId;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public int getType() {
        return type;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
