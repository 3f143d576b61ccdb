package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.google.gson.annotations.SerializedName;

/**
 * One picture or emoji of a dynamic being published, sent to the server as JSON: a picture
 * (MICRO_IMAGE_TYPE_IMAGE) by its uploaded url and size, an emoji (MICRO_IMAGE_TYPE_EMOJI) by its
 * package, face and image url. The keys and type values are those of follow.Image.
 */
public class MicroDynamicEmojiBean {

    public static final int MICRO_IMAGE_TYPE_IMAGE = 2;
    public static final int MICRO_IMAGE_TYPE_EMOJI = 9;

    @SerializedName("Type")
    private int type;
    @SerializedName("Img")
    private String img;
    @SerializedName("ImageWidth")
    private int imageWidth;
    @SerializedName("ImageHigh")
    private int imageHigh;
    @SerializedName("PackageId")
    private long packageId;
    @SerializedName("FaceId")
    private long faceId;
    @SerializedName("GifUrl")
    private String gifUrl;
    @SerializedName("StaticUrl")
    private String staticUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHigh() {
        return imageHigh;
    }

    public void setImageHigh(int imageHigh) {
        this.imageHigh = imageHigh;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }
}
