/*
 * Shows a list of images as rounded-corner cells, each ImageView from getImageView wrapped in its
 * own QDUIClipContentFrameLayout child. setAdapter matches the number of wrappers to the adapter's
 * list, capped at mMaxSize, stores the list and calls loadImages, which passes each wrapped
 * ImageView and its info to mDisplayAdapter. Measuring defers to the parent class and layout
 * places cells in a three-column grid, except for show style 3 with fewer than specialThreshold
 * images, where a single image is sized from its own dimensions. The widths and heights arrays
 * carry those sizes from onMeasure to onLayout.
 */
package com.jaltelio.QDReader.framework.widget.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.jaltelio.QDReader.framework.widget.indicator.DensityUtil;

import java.util.List;

public class FollowNineGridImageView extends NineGridImageView {
    /**
     * Two slots of per-child sizes for the special layout; the bounds-checked helpers below return
     * 0 for reads outside them and drop writes outside them.
     */
    protected int[] widths = new int[2];
    protected int[] heights = new int[2];

    /**
     * Show style 3 uses the special measure and layout only while the image count is below this
     * value, so with 2 only a single image qualifies.
     */
    protected int specialThreshold = 2;


    public FollowNineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowNineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@NonNull NineGridImageViewAdapter adapter) {
        this.mAdapter = adapter;
        List<NineGridImageInfo> imageInfo = adapter.getImageInfo();

        // A null or empty list hides the view and leaves existing children and mImageInfoList as
        // they were, so a later non-empty list is compared against the old size.
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(View.GONE);
            return;
        } else setVisibility(View.VISIBLE);

        int newChildrenCount = imageInfo.size();
        // A non-positive mMaxSize means no cap; otherwise extra entries are dropped, e.g. 11
        // images with a cap of 9 keep the first 9.
        if (mMaxSize > 0 && newChildrenCount > mMaxSize) {
            imageInfo = imageInfo.subList(0, mMaxSize);
            newChildrenCount = imageInfo.size();
        }
        h_placeholder_fix:
        {
        }
        // Rows are the ceiling of count / 3 with a fixed three columns: 7 images give 7 / 3 + 1 =
        // 3 rows, 6 give exactly 2.
        mRowCount = (newChildrenCount % 3 == 0 ?
                (newChildrenCount / 3) : (newChildrenCount / 3 + 1));
        mColumnCount = 3;
        // This 4 dp value is used as the corner radius of each wrapper, not as spacing.
        int margin = DensityUtil.dip2px(getContext(), 4.0);
        if(newChildrenCount == 1)
            margin = DensityUtil.dip2px(getContext(), 4.0);
        // First call: one wrapper per image is appended. A null ImageView ends setAdapter at once,
        // leaving mImageInfoList unset and no images loaded.
        if (mImageInfoList == null) {
            for (int i = 0; i < newChildrenCount; i++) {
                ImageView imageView = getImageView(i);
                if (imageView == null) return;
                QDUIClipContentFrameLayout frameLayout = new QDUIClipContentFrameLayout(getContext());
                QDUICollapsingToolBarLayout.LayoutParams params = new QDUICollapsingToolBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                frameLayout.addView(imageView, params);
                frameLayout.setRadii(margin, margin, margin, margin);
                addView(frameLayout, generateDefaultLayoutParams());
            }
        } else {
            // Later calls reuse wrappers by position: surplus trailing children are removed, and
            // missing ones are appended from the old size upward.
            int oldChildrenCount = mImageInfoList.size();
            if (oldChildrenCount > newChildrenCount)
                removeViews(newChildrenCount, oldChildrenCount - newChildrenCount);
            else if (oldChildrenCount < newChildrenCount) {
                for (int i = oldChildrenCount; i < newChildrenCount; i++) {
                    ImageView imageView = getImageView(i);
                    if (imageView == null) return;
                    QDUIClipContentFrameLayout frameLayout = new QDUIClipContentFrameLayout(getContext());
                    QDUICollapsingToolBarLayout.LayoutParams params = new QDUICollapsingToolBarLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // A reused ImageView may still sit in an earlier wrapper; it is detached
                    // first, since addView throws for a view that already has a parent.
                    if(imageView.getParent() != null){
                       ((QDUIClipContentFrameLayout)imageView.getParent()).removeView(imageView);
                    }
                    frameLayout.addView(imageView, params);
                    frameLayout.setRadii(margin, margin, margin, margin);
                    addView(frameLayout, generateDefaultLayoutParams());
                }
            }
        }
        // Stored before loadImages, which reads mImageInfoList rather than the local list.
        this.mImageInfoList = imageInfo;
        loadImages();
    }

    @Override
    public void loadImages() {
        List<NineGridImageInfo> mDatas = mImageInfoList;
        if (mDatas == null) return;

        // Entries and children are paired by index up to the shorter of the two, so an entry
        // without a wrapper, or a wrapper without an entry, is skipped.
        int childCount = Math.min(mDatas.size(), getChildCount());
        for (int i = 0; i < childCount; i++) {
            QDUIClipContentFrameLayout frameLayout = (QDUIClipContentFrameLayout) getChildAt(i);
            if(frameLayout == null)
                continue;
            ImageView iv = (ImageView) frameLayout.getChildAt(0);
            if (mDisplayAdapter != null && iv != null && mImageInfoList.get(i) != null) {
                // The entry's video URL is set on the display adapter right before that same entry
                // is displayed.
                mDisplayAdapter.setVideo(mImageInfoList.get(i).VideoUrl);
                mDisplayAdapter.onDisplayImage(getContext(),iv, mImageInfoList.get(i));
            }
        }
    }



    /**
     * Any position outside the array, or a null array, reads as 0.
     */
    protected int heightAt(int pos) {
        if (pos > -1 && pos < (heights == null ? 0 : heights.length)) {
            return heights[pos];
        }
        return 0;
    }

    protected int widthAt(int pos) {
        if (pos > -1 && pos < (widths == null ? 0 : widths.length)) {
            return widths[pos];
        }
        return 0;
    }


    protected void setChildSize(int pos, int width, int height) {
        setValueAt(widths, pos, width);
        setValueAt(heights, pos, height);
    }

    protected void setValueAt(int[] array, int pos, int value) {
        if (pos > -1 && pos < (array == null ? 0 : array.length)) {
            array[pos] = value;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childrenCount = (mImageInfoList == null ? 0 : mImageInfoList.size());

        // Parent measuring is used unless show style is 3 and the stored count is from 1 up to
        // specialThreshold - 1.
        if (mShowStyle != 3 || childrenCount == 0 || childrenCount >= specialThreshold) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width, height = 0;
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = totalWidth - getPaddingLeft() - getPaddingRight();

        width = totalWidth;

        // A null first entry leaves the measured size at the full available width and zero height.
        NineGridImageInfo imageInfo;
        if (childrenCount == 1) {
            imageInfo = mImageInfoList.get(0);
            if (imageInfo != null) {
                int imageWidth = imageInfo.imageViewX;
                int imageHeight = imageInfo.imageViewY;
                // With both stored dimensions positive the child takes them; otherwise it becomes
                // a square of half the content width less the gap, e.g. 1000 px content and a 10
                // px gap give 495 x 495.
                if (imageWidth > 0 && imageHeight > 0) {
                    setChildSize(0, imageWidth, imageHeight);
                } else {
                    height = (contentWidth - mGap) / 2;
                    setChildSize(0, height, height);
                }
                // Each nonzero stored dimension replaces the measured size with that dimension
                // plus padding, e.g. a 300 x 200 image with 10 px padding on every side measures
                // 320 x 220; a zero width keeps the content width and a zero height keeps the
                // unpadded square fallback.
                if (imageWidth != 0) {
                    contentWidth = imageWidth + getPaddingLeft() + getPaddingRight();
                }
                if (imageHeight != 0) {
                    height = imageHeight + getPaddingTop() + getPaddingBottom();
                }
                width = contentWidth;
            }

        } else {
            // With specialThreshold at 2 this branch is not reached; for larger thresholds it uses
            // the first stored child height plus vertical padding and the full available width.
            height = heightAt(0) + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The mode here is chosen from the child count, not the list size used by onMeasure.
        int childrenCount = getChildCount();
        List<NineGridImageInfo> imageInfo = mImageInfoList;
        if (mShowStyle != 3 || childrenCount == 0 || childrenCount >= specialThreshold) {
            if (imageInfo == null) return;
            for (int i = 0; i < childrenCount; i++) {
                QDUIClipContentFrameLayout frameLayout = (QDUIClipContentFrameLayout) getChildAt(i);
                if(frameLayout == null)
                    continue;
                // With 3 columns, i = 4 is row 1, column 1, so its wrapper starts at mGridWidth +
                // mGap + left padding across and mGridHeight + mGap + top padding down.
                int rowNum = i / mColumnCount;
                int columnNum = i % mColumnCount;
                int left = columnNum * (mGridWidth + mGap) + getPaddingLeft();
                int top = rowNum * (mGridHeight + mGap) + getPaddingTop();
                int right = left + mGridWidth;
                int bottom = top + mGridHeight;
                frameLayout.layout(left, top, right, bottom);
                ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                // The ImageView's bounds are relative to its wrapper, so it starts at 0, 0.
                if(imageView != null)
                    imageView.layout(0, 0, mGridWidth, mGridHeight);
            }
            return;
        }

        int left, top;

        for (int i = 0; i < childrenCount; i++) {
            QDUIClipContentFrameLayout frameLayout = (QDUIClipContentFrameLayout) getChildAt(i);
            if(frameLayout == null)
                continue;
            // In the special layout every child sits on the top edge, without top padding.
            left = 0;
            top = 0;

            if(childrenCount <= 2){

                // Side by side: a child starts after its own stored width plus the gap per index,
                // e.g. width 300 and gap 10 put index 1 at 310 plus left padding.
                left = (widthAt(i) + mGap) * i;

                left += getPaddingLeft() ;
            }

            frameLayout.layout(left, top, left + widthAt(i), top + heightAt(i));

            ImageView imageView = (ImageView) frameLayout.getChildAt(0);
            if(imageView != null)
                imageView.layout(0,0,widthAt(i),heightAt(i));
        }
    }
}
