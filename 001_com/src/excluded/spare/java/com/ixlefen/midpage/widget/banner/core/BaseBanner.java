/*
 * Provides the shared base for a banner view that pages through items. It holds the listeners, an
 * item view creator, a lazily created data list and paging options read from XML attributes, and
 * leaves paging itself to subclasses through the abstract position and auto play methods. Touch,
 * window attach/detach and window visibility hooks all call startAutoPlay and stopAutoPlay, so
 * playback pauses while the user touches the banner or the window is hidden. The constructors only
 * pass through to FrameLayout; attributes are read when init is called. After inflation, a child
 * implementing OnPageChangeListener is bound as the page indicator.
 */
package com.ixlefen.midpage.widget.banner.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlefen.midpage.Resources2;
import com.ixlefen.midpage.widget.banner.callback.ItemViewCreator;
import com.ixlefen.midpage.widget.banner.callback.OnItemClickListener;
import com.ixlefen.midpage.widget.banner.callback.OnPageLoadListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the concrete subclass type; each setter returns this cast to T, so chained calls keep the
 * subclass's methods available.
 */
public abstract class BaseBanner<T extends BaseBanner> extends FrameLayout {
    protected ItemViewCreator itemViewCreator;
    protected OnPageLoadListener onItemClickListener;

    protected OnItemClickListener onPageLoadListener;
    protected OnPageChangeListener pageIndicator;

    protected int position;
    protected Handler handler;
    /**
     * These defaults hold when there are no XML attributes or init is never called; loadAttributes
     * overwrites each one only if its attribute is present.
     */
    protected int interval = 5000;
    protected boolean autoPlay = true;
    protected boolean vertical = false;
    protected boolean loop = true;
    protected int pageStyle;


    /**
     * Pixel values from yw_banner_page_margin and yw_banner_page_edge_width, 0 when unset.
     */
    public int pageMargin;
    public int pageEdgeWidth;

    private List<Object> mBannerResources;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageStyle {
    }

    public BaseBanner(@NonNull Context context) {
        super(context);
    }

    public BaseBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only reads XML attributes; defStyleAttr is accepted but not passed to
     * obtainStyledAttributes, so a theme default style is not applied here.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        loadAttributes(context, attrs);
    }

    public T setOnItemClickListener(OnPageLoadListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return (T) this;
    }

    public T setOnPageLoadListener(OnItemClickListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
        return (T) this;
    }

    public T setItemViewCreator(ItemViewCreator itemViewCreator) {
        this.itemViewCreator = itemViewCreator;
        return (T) this;
    }

    /**
     * Creates the list on the first call and returns the same live instance afterwards, so callers
     * fill banner data by mutating the returned list.
     */
    public List<Object> getBannerData() {
        if (mBannerResources == null) {
            mBannerResources = new ArrayList<>();

        }

        return mBannerResources;
    }

    /**
     * Also called from onFinishInflate; a later call replaces the indicator found there.
     */
    public T setPageIndicator(OnPageChangeListener pageChangeListener) {
        pageIndicator = pageChangeListener;
        return (T) this;
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // A view built in code has no attributes, so all the field defaults remain.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Resources2.Styleable.YWUIScrollBanner);
        interval = typedArray.getInt(Resources2.Styleable.YWUIScrollBanner_yw_banner_interval, interval);
        autoPlay = typedArray.getBoolean(Resources2.Styleable.YWUIScrollBanner_yw_banner_auto_play, autoPlay);
        loop = typedArray.getBoolean(Resources2.Styleable.YWUIScrollBanner_yw_banner_loop, loop);
        // Orientation is stored as an int; only the LinearLayout.VERTICAL value turns vertical on,
        // and any other value means horizontal.
        vertical = typedArray.getInt(Resources2.Styleable.YWUIScrollBanner_yw_banner_orientation, LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
        pageStyle = typedArray.getInt(Resources2.Styleable.YWUIScrollBanner_yw_banner_page_style, 0);
        // getDimensionPixelOffset truncates to whole pixels, so 7.6px becomes 7.
        pageMargin = typedArray.getDimensionPixelOffset(Resources2.Styleable.YWUIScrollBanner_yw_banner_page_margin, 0);
        pageEdgeWidth = typedArray.getDimensionPixelOffset(Resources2.Styleable.YWUIScrollBanner_yw_banner_page_edge_width, 0);
        // The TypedArray must be recycled after its last read.
        typedArray.recycle();
    }

    /**
     * Each page is a full-size image view; FIT_XY stretches the image to the page bounds without
     * keeping its aspect ratio.
     */
    protected AppCompatImageView createPageView(Context context) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 查找作为页面指示器的子视图并绑定
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // If several children implement OnPageChangeListener, the last one in child order
            // wins, because each call overwrites pageIndicator.
            if (child instanceof OnPageChangeListener) {
                setPageIndicator((OnPageChangeListener) child);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only applies when auto play is enabled: a touch-down pauses it, and release, cancel or
        // outside events resume it. Secondary pointer events fall to default and change nothing.
        if (autoPlay) {
            switch (ev.getAction()) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    startAutoPlay();
                    break;
            }
        }
        // The event is always passed on, so pausing never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called regardless of the autoPlay flag.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps playback from continuing after the view leaves the window.
        stopAutoPlay();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Playback is started or stopped before the super call. Together with attach and touch,
        // startAutoPlay can run several times in a row (for example on attach, then on VISIBLE),
        // so implementations should tolerate repeated calls.
        switch (visibility) {
            default:
                break;
            case View.VISIBLE:
                startAutoPlay();
                break;
            case View.INVISIBLE:
            case View.GONE:
                stopAutoPlay();
                break;

        }
        super.onWindowVisibilityChanged(visibility);
    }

    protected abstract int toRealPosition(int position);

    public abstract void startAutoPlay();

    public abstract void stopAutoPlay();

    public abstract int getCurrentItem();

    public abstract void setCurrentItem(int position);

}
