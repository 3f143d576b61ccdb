package com.jaltelio.QDReader.framework.widget.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * The images of a NineGridImageView: the list it shows, the view each cell gets, and what a tap
 * on a cell does.
 */
public class NineGridImageViewAdapter {

    protected Context context;
    private List<NineGridImageInfo> imageInfo;

    public NineGridImageViewAdapter(Context context, List<? extends NineGridImageInfo> imageInfo) {
        this.context = context;
        setImageInfoList(imageInfo);
    }

    @SuppressWarnings("unchecked")
    public void setImageInfoList(List<? extends NineGridImageInfo> imageInfo) {
        this.imageInfo = (List<NineGridImageInfo>) imageInfo;
    }

    public List<NineGridImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** The view of one cell: a center-cropped image. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * A tap on the cell at index; the adapters that open a preview or a video override it, and
     * this one leaves the tap to the view's own listeners.
     */
    protected void onImageItemClick(Context context, NineGridImageView nineGridImageView, int index,
                                    List<NineGridImageInfo> imageInfo) {
    }
}
