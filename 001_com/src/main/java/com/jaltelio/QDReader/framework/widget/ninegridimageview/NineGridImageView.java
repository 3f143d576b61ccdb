package com.jaltelio.QDReader.framework.widget.ninegridimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlefen.component.imageloader.YWImageLoader;
import com.jaltelio.QDReader.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to mMaxSize images (nine by default) in a grid of three columns, rows as needed; a
 * single image fills the width. The adapter gives the images and the cell views, and the image
 * loader puts each image into its cell.
 */
public class NineGridImageView extends ViewGroup {

    /** Shows and caches the images of the grid. */
    public abstract static class ImageLoader {

        protected String video;

        /** The video that the next image stands for (its cover), null for a plain image. */
        public void setVideo(String videoUrl) {
            this.video = videoUrl;
        }

        public String getVideo() {
            return video;
        }

        /** Shows the image of info in the cell; by default its thumbnail address. */
        public void onDisplayImage(Context context, ImageView imageView, NineGridImageInfo info) {
            onDisplayImage(context, imageView, info == null ? null : info.thumbnailUrl);
        }

        /** Shows the image at url in the cell, through the app's image loader. */
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            YWImageLoader.loadImage(imageView, url);
        }

        /** An already loaded image of the address, or null to load it. */
        public abstract Bitmap getCacheImage(String url);
    }

    protected NineGridImageViewAdapter mAdapter;
    protected ImageLoader mDisplayAdapter;
    protected List<NineGridImageInfo> mImageInfoList;
    protected final List<ImageView> mImageViewList = new ArrayList<>();
    protected int mMaxSize = 9;
    protected int mRowCount;
    protected int mColumnCount = 3;
    protected int mGap;
    protected int mGridWidth;
    protected int mGridHeight;
    /** 3: a single image is laid out at its own size (see FollowNineGridImageView). */
    protected int mShowStyle;
    /** Width in px of a lone image; 0 lays it out as a full-width square cell. */
    protected int mSingleImageSize;
    /** Width / height of a lone image; 0 keeps it square. */
    protected float mSingleImageRatio;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = DensityUtil.dpToPx(4);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mDisplayAdapter = imageLoader;
    }

    public NineGridImageViewAdapter getAdapter() {
        return mAdapter;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    public void setShowStyle(int showStyle) {
        this.mShowStyle = showStyle;
    }

    public void setSingleImageSize(int singleImageSize) {
        this.mSingleImageSize = singleImageSize;
    }

    public void setSingleImageRatio(float singleImageRatio) {
        this.mSingleImageRatio = singleImageRatio;
    }

    public List<ImageView> getImageViewList() {
        return mImageViewList;
    }

    /** Shows the adapter's images; with none the view is hidden. */
    public void setAdapter(NineGridImageViewAdapter adapter) {
        this.mAdapter = adapter;
        List<NineGridImageInfo> imageInfo = adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (mMaxSize > 0 && imageInfo.size() > mMaxSize) {
            imageInfo = imageInfo.subList(0, mMaxSize);
        }
        int count = imageInfo.size();
        mColumnCount = count == 1 ? 1 : 3;
        mRowCount = (count + mColumnCount - 1) / mColumnCount;
        int oldCount = getChildCount();
        if (oldCount > count) {
            removeViews(count, oldCount - count);
        } else {
            for (int i = oldCount; i < count; i++) {
                ImageView imageView = getImageView(i);
                if (imageView == null) {
                    return;
                }
                addView(imageView, generateDefaultLayoutParams());
            }
        }
        mImageInfoList = imageInfo;
        requestLayout();
        loadImages();
    }

    /** The cell view at position: made once by the adapter and reused after. */
    protected ImageView getImageView(final int position) {
        if (position < mImageViewList.size()) {
            return mImageViewList.get(position);
        }
        ImageView imageView = mAdapter.generateImageView(getContext());
        imageView.setOnClickListener(v -> mAdapter.onImageItemClick(getContext(), NineGridImageView.this,
                position, mAdapter.getImageInfo()));
        mImageViewList.add(imageView);
        return imageView;
    }

    /** Puts each image into its cell through the image loader. */
    public void loadImages() {
        if (mImageInfoList == null || mDisplayAdapter == null) {
            return;
        }
        int count = Math.min(mImageInfoList.size(), getChildCount());
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            NineGridImageInfo info = mImageInfoList.get(i);
            if (child instanceof ImageView && info != null) {
                mDisplayAdapter.setVideo(info.VideoUrl);
                mDisplayAdapter.onDisplayImage(getContext(), (ImageView) child, info);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = mImageInfoList == null ? 0 : mImageInfoList.size();
        if (count > 0) {
            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            mGridWidth = mGridHeight = (contentWidth - mGap * (mColumnCount - 1)) / mColumnCount;
            if (count == 1 && mSingleImageSize > 0) {
                mGridWidth = Math.min(mSingleImageSize, contentWidth);
                mGridHeight = mSingleImageRatio > 0 ? (int) (mGridWidth / mSingleImageRatio) : mGridWidth;
            }
            height = mGridHeight * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mGridWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mGridHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageInfoList == null) {
            return;
        }
        int count = Math.min(mImageInfoList.size(), getChildCount());
        for (int i = 0; i < count; i++) {
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = (mGridWidth + mGap) * column + getPaddingLeft();
            int top = (mGridHeight + mGap) * row + getPaddingTop();
            getChildAt(i).layout(left, top, left + mGridWidth, top + mGridHeight);
        }
    }
}
