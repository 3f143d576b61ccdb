/*
 * Holds the layout data for one image placed on a book page: where it comes from (URL and derived
 * file name), its source and scaled sizes, scale, line count, page index, clip flag and drawing
 * rectangle, with equality decided by the image URL.
 */
package com.jaltelio.QDReader.component.entity;

import android.graphics.Rect;

import com.android.internal.util.Predicate;

public class QDBookImageItem {
    private String imgUrl; //原始图片Url
    private int imgLine; //图片行数
    private int imgScale; //图片缩放比
    private String imgAlt; //图片内容
    private Rect imgRect; //图片的绘制位置
    private int imgWidth; //图片缩放后的宽
    private int imgHeight; //图片最终绘制高度
    private int imgSourceWidth; //图片原高和宽
    private int imgSourceHeight;
    private String imgFileName; //图片url转换的文件名

    private int pagerIndex; //在第几屏

    private boolean isClip;

    public QDBookImageItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgLine() {
        return imgLine;
    }

    public void setImgLine(int imgLine) {
        this.imgLine = imgLine;
    }

    public String getImgAlt() {
        return imgAlt;
    }

    public void setImgAlt(String imgAlt) {
        this.imgAlt = imgAlt;
    }

    public Rect getImgRect() {
        return imgRect;
    }

    /**
     * Each call replaces the stored Rect with a new one and shifts every edge by 2 pixels, so
     * width and height are kept; for example (0, 0, 100, 50) becomes Rect(2, 2, 102, 52).
     */
    public void setImgRect(int left, int top, int right, int bottom) {
        this.imgRect = new Rect(left + 2, top + 2, right + 2, bottom + 2);
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgScale() {
        return imgScale;
    }

    public void setImgScale(int imgScale) {
        this.imgScale = imgScale;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public int getImgSourceWidth() {
        return imgSourceWidth;
    }

    public void setImgSourceWidth(int imgSourceWidth) {
        this.imgSourceWidth = imgSourceWidth;
    }

    public int getImgSourceHeight() {
        return imgSourceHeight;
    }

    public void setImgSourceHeight(int imgSourceHeight) {
        this.imgSourceHeight = imgSourceHeight;
    }

    public boolean isClip() {
        return isClip;
    }

    public void setClip(boolean clip) {
        isClip = clip;
    }

    public int getPagerIndex() {
        return pagerIndex;
    }

    public void setPagerIndex(int pagerIndex) {
        this.pagerIndex = pagerIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items count as equal when the other item has a non-null URL equal to this one,
        // whatever their sizes, rectangles or page indexes.
        if (obj instanceof QDBookImageItem && ((QDBookImageItem) obj).imgUrl != null
                && ((QDBookImageItem) obj).imgUrl.equals(imgUrl)) {
            return true;
        }
        // The fallback is Object identity, so an item whose URL is null, or whose URL differs,
        // equals only itself.
        return super.equals(obj);

    }
}
