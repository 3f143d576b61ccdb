/*
 * Builds the layered view behind one reader page. Child 0 is a background image, above it sits a
 * content layer for page views, and on top an optional PAG animation overlay fed by the theme's
 * PAG bytes. The constructor stores the fixed size and builds the background layer. addContentView
 * depends on initContentLayer having run, because contentLayer is assigned only there.
 * initPagWrapper reads isPagDisabled and isCurrentPage, so their setters decide whether the
 * overlay gets created. refreshPage re-applies the background and theme bytes, and the simple
 * setters hold page and book data for subclasses to render.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.content.Refreshable;
import com.jaltelio.QDReader.readerengine.view.flip.HorizontalPageFlipView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

import java.util.Vector;

public abstract class QDBaseFlipContainerView extends FrameLayout implements Refreshable {
    protected ImageView backgroundLayer;
    protected QDSpannableStringBuilder chapterContent;
    protected long bookId;
    protected float pagePercent;
    protected String bookName;
    protected int currentPageIndex;
    protected int viewHeight;
    protected int viewWidth;
    protected int pageCount;
    protected QDRichPageItem pageItem;
    protected boolean isAnimating;
    protected boolean isScrollFlip;
    protected String algInfo;
    protected boolean isCurrentPage;
    protected QDRichPageType pageType;
    protected boolean isPagDisabled;
    protected FrameLayout contentLayer;
    /**
     * Stays null until a subclass assigns it, which is why setHeight, setPageViewPaused and
     * setTopPadding each check it first.
     */
    protected BasePageView pageView;
    /**
     * Null unless initPagWrapper created it, and every PAG method here returns early or skips its
     * work when it is null.
     */
    protected PAGWrapperView pagWrapper;
    protected float batterPercent;
    protected boolean isPublication;
    protected Vector<QDRichPageItem> pageItems;
    protected ReaderCallback pageViewCallback;
    /**
     * When true, showPagWrapper plays nothing. No setter exists here, so only subclasses change
     * it.
     */
    protected boolean isLocked;

    public QDBaseFlipContainerView(Context context, int width, int height) {
        super(context);
        this.viewWidth = width;
        this.viewHeight = height;
        initBackgroundLayer();
    }

    /**
     * Walks the parent's children in order and returns the first QDBaseFlipContainerView, which is
     * the one drawn underneath the others. It returns null when there is no parent, when the
     * parent is a HorizontalPageFlipView, or when no such child exists, and in those cases touches
     * are dispatched normally.
     */
    private View getBelowFlipContainerView(){
        View view = null;
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null){
            if (viewGroup instanceof HorizontalPageFlipView){

            }else {
                for (int i = 0; i < viewGroup.getChildCount(); i++){
                    view = viewGroup.getChildAt(i);
                    if (view instanceof QDBaseFlipContainerView){
                        return view;
                    }else {
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unlike initPagWrapper, this never creates an overlay. It only updates one already attached
     * to a parent. The bytes become null in landscape, below KitKat, or when the theme has none,
     * and that clears the animation.
     */
    private void applyThemeToPag() {
        byte[] themeBytes = QDReaderThemeManager.getInstance().getPagLayer();
        if (themeBytes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                QDReaderUserSetting.getInstance().getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            if (pagWrapper != null) {
                if(pagWrapper.getParent() != null) {
                    pagWrapper.setPagBytes(themeBytes);
                }
            }
        } else {
            if (pagWrapper != null) {
                if(pagWrapper.getParent() != null) {
                    pagWrapper.setPagBytes(null);
                }
            }
        }
    }

    /**
     * Reuses child 0 when it is an ImageView tagged "BackgroundLayer", so repeated calls from
     * refreshPage do not stack extra layers. Otherwise it inserts a new ImageView at index 0,
     * sized to the view, beneath all other children.
     */
    protected void initBackgroundLayer() {
        int layerChildNumber = 0;
        if (getChildCount() > layerChildNumber) {
            View backgroundChildView = getChildAt(layerChildNumber);
            if ((backgroundChildView instanceof ImageView) && backgroundChildView.getTag() != null && "BackgroundLayer".equals(backgroundChildView.getTag())) {
                backgroundLayer = (ImageView) getChildAt(layerChildNumber);
                layerChildNumber++;
            }
        }

        // The counter is 1 only when the tagged child was found and reused, so 0 here means a new
        // layer is needed.
        if (layerChildNumber == 0) {
            if (backgroundLayer != null) {
                backgroundLayer = null;
            }
            backgroundLayer = new ImageView(getContext());
            backgroundLayer.setTag("BackgroundLayer");
            LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            addView(backgroundLayer, layerChildNumber, params);
        }
        // If the layout config has no background bitmap, the layer keeps whatever background it
        // already had.
        Bitmap background = ReaderLayoutConfig.getInstance().getBackground();
        if (background != null) {
            BitmapDrawable bg = new BitmapDrawable(background);
            ViewUtils.setBackgroundCompat(backgroundLayer, bg);
        }
    }

    /**
     * The overlay is built only on the current page, in portrait, on KitKat or later, and while
     * PAG is not disabled. Any throwable during construction is logged rather than propagated.
     */
    public void initPagWrapper() {
        byte[] pagBytes = QDReaderThemeManager.getInstance().getPagLayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                QDReaderUserSetting.getInstance().getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE &&
                !isPagDisabled && isCurrentPage) {
            try {
                pagWrapper = new PAGWrapperView(getContext());
                pagWrapper.setScaleMode(1);

                pagWrapper.freeCache();
                // Starts hidden. showPagWrapper makes it visible, and the end listener hides it
                // again once a run finishes.
                pagWrapper.setVisibility(GONE);
                pagWrapper.addAnimatorListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pagWrapper.setVisibility(GONE);
                    }
                });
                addView(pagWrapper, viewWidth, viewHeight);
            } catch (Throwable throwable) {
                ComponentLog.logException(throwable);
            }
        }
        // The theme bytes also reach a wrapper created by an earlier call, even when this call's
        // creation conditions fail.
        if (pagBytes != null) {
            if (pagWrapper != null) {
                pagWrapper.setPagBytes(pagBytes);
            }
        }
    }

    /**
     * Adds v to the content layer at full width (-1 is MATCH_PARENT) with the given height, pushed
     * down by topMargin. contentLayer is null until initContentLayer runs.
     */
    public void addContentView(View v, int heightBottom, int topMargin) {
        LayoutParams params = new LayoutParams(-1, heightBottom);
        params.topMargin = topMargin;
        contentLayer.addView(v, params);
    }

    // The bottom-most page container among its siblings does not take touches.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View beflowView = getBelowFlipContainerView();
        // Returning false reports the event as unhandled by this container and its children.
        if (beflowView != null && beflowView == this) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public void initContentLayer() {
        contentLayer = new FrameLayout(getContext());
        LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        addView(contentLayer, params);
    }

    public QDSpannableStringBuilder getChapterContent() {
        return this.chapterContent;
    }

    public QDRichPageItem getPageItem() {
        return this.pageItem;
    }

    public BasePageView getPageView() {
        return pageView;
    }

    public abstract void onPageShown();

    public abstract void onPageHidden();

    public abstract void onFocusChanged(boolean hasFocus);

    public abstract void onPageRecycled();

    public abstract void handleBookmarkDown(float x, float y, QDBookMarkItem item);

    public abstract void onPageDetached();

    public abstract void drawHighlight(Rect rect);

    public abstract void handleBookmarkUp(float x, float y, QDBookMarkItem item);

    public abstract void setIsStartTTS(boolean isStartTTS);

    public abstract void setPageItem(QDRichPageItem pageItem);

    public abstract void setPageItems(Vector<QDRichPageItem> pageItems);

    /**
     * The stored value is read only by initPagWrapper, where true blocks creation of the overlay.
     */
    public void setPagDisabled(boolean pagCanUse){
        this.isPagDisabled = pagCanUse;
    }

    /**
     * The paused state is forwarded to the page view as its loading flag.
     */
    public void setPageViewPaused(boolean isPaused) {
        if (pageView != null) {
            pageView.setLoading(isPaused);
        }
    }

    /**
     * Repaints the existing background layer from the current config and pushes the current
     * theme's PAG bytes to an attached overlay.
     */
    public void refreshPage() {
        initBackgroundLayer();
        applyThemeToPag();
    }

    /**
     * With layerType 1, only the page view is padded. With 2, this whole container is padded,
     * which shifts the background, content and overlay down together. Any other value does
     * nothing.
     */
    public void setTopPadding(int topPadding, int layerType) {
        if (layerType == 1){
            if (pageView != null) {
                pageView.setPadding(0, topPadding, 0, 0);
            }
        }else if (layerType == 2){
            setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * Each guard returns early: no overlay, a locked page, or a run already playing. A second call
     * during an animation therefore does not restart it.
     */
    public void showPagWrapper() {
        if (pagWrapper == null) {
            return;
        }

        if (isLocked) {
            return;
        }

        if (pagWrapper.isPlaying()) {
            return;
        }

        byte[] bytes = QDReaderThemeManager.getInstance().getPagLayer();
        if (bytes != null) {
            pagWrapper.setVisibility(VISIBLE);
            // Repeat count 1 with progress reset to 0 plays the animation once from its start. The
            // end listener then hides it.
            pagWrapper.setRepeatCount(1);
            pagWrapper.setProgress(0);
            pagWrapper.play();
        }
    }

    /**
     * Hides the overlay first, then stops playback only if it is running.
     */
    public void hidePagWrapper() {
        if (pagWrapper == null) {
            return;
        }
        pagWrapper.setVisibility(GONE);
        if (pagWrapper.isPlaying()) {
            pagWrapper.stopPlayback();
        }
    }

    //数据结构
    public void setAlgInfo(String algInfo){
        this.algInfo = algInfo;
    }
    public void setBatterPercent(float batterPercent) {
        this.batterPercent = batterPercent;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    public void setChapterContent(QDSpannableStringBuilder chapterContent) {
        this.chapterContent = chapterContent;
    }
    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }
    /**
     * Only viewHeight and the page view change here. Layers already added keep the size they were
     * created with.
     */
    public void setHeight(int height) {
        this.viewHeight = height;
        if (pageView != null) {
            pageView.setHeight(height);
        }
    }
    /**
     * initPagWrapper reads this flag, so it affects the overlay only if set before that call.
     */
    public void setIsCurrentPage(boolean isCurrentPage) {
        this.isCurrentPage = isCurrentPage;
    }
    public void setIsPublication(boolean isPublication) {
        this.isPublication = isPublication;
    }
    public void setIsScrollFlip(boolean isScrollFlip) {
        this.isScrollFlip = isScrollFlip;
    }
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    public void setPagePercent(float pagePercent) {
        this.pagePercent = pagePercent;
    }
    public void setPageViewCallBack(ReaderCallback viewCallBack) {
        this.pageViewCallback = viewCallBack;
    }
    public void setQDBookId(long bookId){
        this.bookId = bookId;
    }
}
