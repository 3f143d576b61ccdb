package com.jaltelio.QDReader.framework.widget.ninegridimageview;

import java.io.Serializable;

/**
 * One image of a NineGridImageView: its addresses and its sizes in pixels. A long image (much
 * taller than wide) shows its cropped top in the grid.
 */
public class NineGridImageInfo implements Serializable {

    /** The small image shown in the grid. */
    public String thumbnailUrl;
    /** The full image opened from the grid. */
    public String bigImageUrl;
    /** The cropped top of a long image, shown in its place. */
    public String cropUrl;
    /** The video an image stands for, when it is a video cover. */
    public String VideoUrl;
    /** The width of the grid cell. */
    public int imageViewX;
    /** The height of the grid cell. */
    public int imageViewY;
    /** The width the image is shown at. */
    public int imageViewWidth;
    /** The height the image is shown at. */
    public int imageViewHeight;
    /** The width of the original image. */
    public int originalWidth;
    /** The height of the original image. */
    public int originalHeight;
    private boolean longBitmap;
    /** Whether the image is the cover of a video. */
    private boolean video;
    /** The review state of the video (3: still being reviewed). */
    private int videoStatus;

    public NineGridImageInfo() {
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }

    public int getImageViewX() {
        return imageViewX;
    }

    public void setImageViewX(int imageViewX) {
        this.imageViewX = imageViewX;
    }

    public int getImageViewY() {
        return imageViewY;
    }

    public void setImageViewY(int imageViewY) {
        this.imageViewY = imageViewY;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }

    public int getImageViewHeight() {
        return imageViewHeight;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public boolean isLongBitmap() {
        return longBitmap;
    }

    public void setLongBitmap(boolean longBitmap) {
        this.longBitmap = longBitmap;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
