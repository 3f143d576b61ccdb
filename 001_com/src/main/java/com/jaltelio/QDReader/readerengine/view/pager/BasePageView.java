/*
 * Abstract base for one reader page view. It is a RelativeLayout sized by the width and height
 * passed in, and it holds the page item, book id, book name and a callback, while subclasses
 * handle content, bookmarks, battery and progress. The constructor reads the shared
 * ReaderLayoutConfig and moves topOffset down by any notch inset; subclasses build their children
 * in initViews. refreshContent and recycleChildren walk the direct children and stop once destroy
 * has set the destroyed flag, which nothing here clears.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView;
import com.jaltelio.QDReader.readerengine.view.content.Refreshable;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

import java.util.Vector;

public abstract class BasePageView extends RelativeLayout {
    //宽高
    protected int width, height;
    /**
     * Top inset in pixels, 35 dp by default; in orientation value 1 the constructor adds the
     * notch's top inset to it.
     */
    protected int topOffset = dp(35);
    //content页面
    protected QDRichPageItem pageItem;
    protected String bookName;
    //书籍id
    protected long qdBookId;
    protected boolean isScrollFlip;

    //是否已经回收
    protected boolean destroyed;
    protected ReaderLayoutConfig readerManager;

    protected ReaderCallback pageViewCallback;


    protected int dp(float value) {
        return DensityUtil.dpToPx(value);
    }

    /**
     * initViews in subclasses sizes children from these fields, so a later setHeight reaches
     * children only where a subclass forwards it.
     */
    public BasePageView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;

        readerManager = ReaderLayoutConfig.getInstance();
        // Notch insets are read only through an Activity; with any other context topOffset stays
        // at 35 dp. Orientation value 1 is the one PageContentView treats as vertical.
        if (getContext() instanceof Activity) {
            int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
            if (NotchHelper.hasNotch((Activity) getContext()) && orientation == 1) {
                Rect insetRect = NotchHelper.getNotchInsets((Activity) getContext());
                if (insetRect != null) {
                    // Example: if dp(35) gives 105 px and the notch inset top is 80, topOffset
                    // becomes 185.
                    topOffset = topOffset + insetRect.top;
                }
            }
        }
    }

    public abstract void initViews();

    public QDRichPageItem getPageItem() {
        return pageItem;
    }

    public abstract void onPageShow();

    public abstract void onPageHide();

    public abstract void setBatterPercent(float batteryPercent);

    public void destroy() {
        destroyed = true;
    }


    public abstract void setPagePercent(float pagePercent);

    public abstract void setPageCount(int pageCount);

    public abstract void setIsStartTTS(boolean isStartTTS);


    public abstract void setChapterContent(QDSpannableStringBuilder spannableString);

    public abstract void setPageScrolling(boolean mPageScrolling);

    public abstract void setCurrentPageIndex(int mCurrentPageIndex);

    public abstract void onBookmarkDown(float bookmarkX, float bookmarkY, QDBookMarkItem item);

    public abstract void onBookmarkUp(float bookmarkX, float bookmarkY, QDBookMarkItem item);

    /**
     * Subclasses override this; the base answer is always false.
     */
    public boolean isContentFit() {
        return false;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {

    }

    public QDBaseContentView getContentView() {
        return null;
    }

    public void setLoading(boolean isLoading) {
    }

    public void setAnimating(boolean isAnimating) {

    }

    /**
     * Despite the name, this calls refresh on each direct child that implements Refreshable and
     * leaves other children alone.
     */
    public void recycleChildren() {
        if (destroyed) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof Refreshable) {
                ((Refreshable) child).refresh();
            }
        }
    }

    /**
     * A null rect skips the render-rect update, but children are still invalidated, so this also
     * works as a plain redraw request.
     */
    public void refreshContent(Rect mRenderRect) {
        if (destroyed) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (mRenderRect != null && child instanceof QDBaseContentView) {
                ((QDBaseContentView) child).setRenderRect(mRenderRect);
            }
            if (child != null) {
                child.invalidate();
            }
        }
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setIsScrollFlip(boolean isScrollFlip) {
        this.isScrollFlip = isScrollFlip;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setQDBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setPageViewCallBack(ReaderCallback pageViewCallback) {
        this.pageViewCallback = pageViewCallback;
    }

    public void setIsPublication(boolean isPublication) {

    }

    public void setPageItems(Vector<QDRichPageItem> pageItems) {

    }

    public abstract void setPageItem(QDRichPageItem pageItem);
}
