/*
 * Holds one entry for the large-image preview: a big-image URL, a thumbnail URL, a cache URL, an
 * image-or-video type, a position, a width, a height and three int arrays. It extends
 * NineGridImageInfo but keeps its own copies of the two URLs, and the overridden getters return
 * those copies. It is Parcelable, writing and reading its fields in one fixed order. Two items are
 * equal when both URLs match.
 */
package com.qd.ui.component.modules.imagepreivew;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 图片点击大图浏览的 容器
 *
 */
public class ImageGalleryItem extends NineGridImageInfo implements Parcelable {

    //图片类型
    public static final int TYPE_IMAGE = 0;
    //视频类型
    public static final int TYPE_VIDEO = 1;

    //默认
    public ImageGalleryItem() {
        cacheUrl = "";
        type = TYPE_IMAGE;
    }

    private String ImgPreview;
    private String Img;
    /**
     * Starts empty; the URL constructors set it to the big-image URL, and setCacheUrl can replace
     * it.
     */
    private String cacheUrl = "";
    /**
     * Meant to be TYPE_IMAGE or TYPE_VIDEO, but the three-argument constructor and setType store
     * any int as given.
     */
    private int type = TYPE_IMAGE;
    private int position;
    private double width;
    private double height;
    /**
     * These three arrays are stored and returned by reference, so changing one after a set or get
     * also changes this item's array; any of them may be null.
     */
    private int[] exit_location;
    private int[] img_size;
    private int[] drawableSize;

    @Override
    public boolean equals(Object object) {
        AppMethodBeat.i(83486);
        // A null, or an object that is not an ImageGalleryItem, falls back to the superclass
        // comparison.
        if (object == null || !(object instanceof ImageGalleryItem)) {
            boolean equals = super.equals(object);
            AppMethodBeat.o(83486);
            return equals;
        }
        ImageGalleryItem item = (ImageGalleryItem) object;
        // TextUtils.equals treats two nulls as equal, so two items with no URLs match; type,
        // position, cacheUrl and the arrays play no part.
        boolean equals = TextUtils.equals(Img, item.getBigImageUrl()) && TextUtils.equals(ImgPreview, item.getThumbnailUrl());
        AppMethodBeat.o(83486);
        return equals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(83489);
        // The write order must match the read order in the Parcel constructor exactly; changing a
        // field in one place but not the other shifts every later value.
        dest.writeString(this.ImgPreview);
        dest.writeString(this.Img);
        dest.writeString(this.cacheUrl);
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        // writeIntArray stores the length before the values, and a null array is read back as null
        // by createIntArray.
        dest.writeIntArray(this.exit_location);
        dest.writeIntArray(this.img_size);
        dest.writeIntArray(this.drawableSize);
        AppMethodBeat.o(83489);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; CREATOR calls it.
     */
    protected ImageGalleryItem(Parcel in) {
        AppMethodBeat.i(83497);
        this.ImgPreview = in.readString();
        this.Img = in.readString();
        this.cacheUrl = in.readString();
        this.type = in.readInt();
        this.position = in.readInt();
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.exit_location = in.createIntArray();
        this.img_size = in.createIntArray();
        this.drawableSize = in.createIntArray();
        AppMethodBeat.o(83497);
    }

    public ImageGalleryItem(String bigImageUrl, String smallImgUrl) {
        this.Img = bigImageUrl;
        this.ImgPreview = smallImgUrl;
        // The cache URL starts equal to the big-image URL, e.g. new ImageGalleryItem("a", "b")
        // sets Img and cacheUrl to "a" and ImgPreview to "b".
        cacheUrl = bigImageUrl;
        type = TYPE_IMAGE;
    }

    /**
     * @param type        ImageGalleryItem.TYPE_IMAGE
     */
    public ImageGalleryItem(String bigImageUrl, String smallImgUrl, int type) {
        this.Img = bigImageUrl;
        this.ImgPreview = smallImgUrl;
        this.type = type;
        cacheUrl = bigImageUrl;
    }
    @Override
    public int describeContents() {
        // Zero because no parceled field holds a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds items from a Parcel through this public static field, which hands off to
     * the protected Parcel constructor.
     */
    public static final Creator<ImageGalleryItem> CREATOR = new Creator<ImageGalleryItem>() {
        @Override
        public ImageGalleryItem createFromParcel(Parcel in) {
            AppMethodBeat.i(131037);
            AppMethodBeat.i(131027);
            ImageGalleryItem item = new ImageGalleryItem(in);
            AppMethodBeat.o(131027);
            AppMethodBeat.o(131037);
            return item;
        }

        @Override
        public ImageGalleryItem[] newArray(int size) {
            AppMethodBeat.i(131032);
            ImageGalleryItem[] items = new ImageGalleryItem[size];
            AppMethodBeat.o(131032);
            return items;
        }
    };

    @Override
    public String getBigImageUrl() {
        return Img;
    }

    @Override
    public void setBigImageUrl(String bigImageUrl) {
        AppMethodBeat.i(83473);
        // Keeps the superclass value and Img in step, whereas setImg changes only Img.
        super.setBigImageUrl(bigImageUrl);
        this.Img = bigImageUrl;
        AppMethodBeat.o(83473);
    }

    @Override
    public String getThumbnailUrl() {
        // Returns ImgPreview, which both setThumbnailUrl and setImgPreview update.
        return ImgPreview;
    }

    @Override
    public void setThumbnailUrl(String thumbnailUrl) {
        AppMethodBeat.i(83478);
        super.setThumbnailUrl(thumbnailUrl);
        this.ImgPreview = thumbnailUrl;
        AppMethodBeat.o(83478);
    }

    public void setExit_location(int[] exit_location) {
        this.exit_location = exit_location;
    }

    public void setImg_size(int[] img_size) {
        this.img_size = img_size;
    }

    public void setDrawableSize(int[] drawableSize) {
        this.drawableSize = drawableSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setImgPreview(String imgPreview) {
        this.ImgPreview = imgPreview;
    }

    public void setImg(String img) {
        this.Img = img;
    }

    public String getImgPreview() {
        return ImgPreview;
    }

    public String getImg() {
        return Img;
    }

    public int getPosition() {
        return position;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public int[] getExit_location() {
        return exit_location;
    }

    public int[] getImg_size() {
        return img_size;
    }

    public int getType() {
        return type;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public int[] getDrawableSize() {
        return drawableSize;
    }
}
