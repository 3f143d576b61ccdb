/*
 * Provides an abstract FrameLayout base for a scrolling banner that holds its settings, listeners,
 * data list and page indicator, and pauses or resumes auto-play around touches and window changes.
 * Subclasses supply the paging itself through startAutoPlay, stopAutoPlay, getCurrentItem,
 * setCurrentItem and getRealPosition. Settings come from XML through initFromAttributes, and
 * fields not found there keep their defaults. The setters return the banner cast to T so calls can
 * be chained.
 */
package com.qd.ui.component.widget.banner.core;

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

import com.qd.ui.component.R;
import com.qd.ui.component.widget.banner.listener.BannerItemListener;
import com.qd.ui.component.widget.banner.listener.OnBannerClickListener;
import com.qd.ui.component.widget.banner.listener.OnBannerPageChangeListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 滚动的banner基类
 */

public abstract class BaseBanner<T extends BaseBanner> extends FrameLayout {

    /**
     * Raw page style value from the attribute, 0 when it is not set.
     */
    protected int pageStyle;
    /**
     * Pixel offsets read from attributes, 0 when not set.
     */
    public int pageMargin;
    public int pageEdgeWidth;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageStyle {
    }

    protected int interval = 5000;  //轮播间隔的时间
    protected boolean autoPlay = true; //是否开启自动轮播
    protected boolean vertical = false; //是否为垂直
    protected boolean loop = true; //是否开启循环播放
    protected Handler handler;
    protected int position;

    protected OnBannerClickListener clickListener;

    protected OnBannerPageChangeListener pageChangeListener;

    protected BannerItemListener itemListener;

    protected PageIndicator pageIndicator; //指示器View

    /**
     * Allocated on first use by getBannerData.
     */
    private List<Object> bannerData;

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
    public BaseBanner(@NonNull Context context, @Nullable AttributeSet attrs,
                      @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only attrs is read; defStyleAttr is not passed on, so default styles don't apply here.
     */
    protected void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.readAttributes(context, attrs);
    }

    /**
     * The unchecked cast is only correct when T is the concrete subclass itself.
     */
    public T setOnClickBannerListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return (T) this;
    }

    /**
     * Only stores the page-change listener; no view is created here.
     */
    public T createView(OnBannerPageChangeListener listener) {
        this.pageChangeListener = listener;
        return (T) this;
    }

    public T bindView(BannerItemListener listener) {
        this.itemListener = listener;
        return (T) this;
    }

    /**
     * Lazy creation means this never returns null, and callers fill or change the banner's data
     * through the returned list.
     */
    public List<Object> getBannerData() {
        if (bannerData == null) bannerData = new ArrayList<>();
        return bannerData;
    }

    public T setPageIndicator(PageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
        return (T) this;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs every field keeps its initial value, such as an interval of 5000 with
        // auto-play and loop on.
        if (attrs != null) {
            //获取自定义参数
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QDUIScrollBanner);
            // Current values are passed as defaults, so an attribute missing from XML leaves the
            // field unchanged.
            interval = array.getInt(R.styleable.QDUIScrollBanner_qd_banner_interval, interval);
            autoPlay = array.getBoolean(R.styleable.QDUIScrollBanner_qd_banner_auto_play, autoPlay);
            loop = array.getBoolean(R.styleable.QDUIScrollBanner_qd_banner_loop, loop);
            // Only the value 1 turns vertical on; 0, the default, or any other value means
            // horizontal.
            vertical = array.getInt(R.styleable.QDUIScrollBanner_qd_banner_orientation, 0) == 1;
            pageStyle = array.getInt(R.styleable.QDUIScrollBanner_qd_banner_page_style, 0);
            pageMargin = array.getDimensionPixelOffset(R.styleable.QDUIScrollBanner_qd_banner_page_margin, 0);
            pageEdgeWidth = array.getDimensionPixelOffset(R.styleable.QDUIScrollBanner_qd_banner_page_edge_width, 0);
            // The TypedArray must be recycled after reading so the framework can reuse it.
            array.recycle();
        }
    }

    protected AppCompatImageView createItemView(Context context) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        // FIT_XY stretches the image to fill the whole banner, without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    protected abstract int getRealPosition(int position);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each PageIndicator child is passed to setPageIndicator in order, so with several such
        // children the last one is kept.
        for (int i = 0; i < this.getChildCount(); i++) { //自动识别自定义的PageIndicator
            View view = this.getChildAt(i);
            if (view instanceof PageIndicator) {
                setPageIndicator((PageIndicator) view);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play stops on press so a page doesn't change during a drag, and starts again on
        // release, cancel or outside. Other actions, such as moves, change nothing. The event
        // always reaches super.
        if (autoPlay) {
            switch (ev.getAction()) {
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
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach start and stop auto-play, so nothing is left running for a view that
        // is off the window.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Both GONE and INVISIBLE pause auto-play, and only VISIBLE starts it again. This runs
        // before super is told of the change.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAutoPlay();
        } else if (visibility == VISIBLE) {
            startAutoPlay();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public abstract void startAutoPlay();

    public abstract void stopAutoPlay();

    public abstract int getCurrentItem();

    public abstract void setCurrentItem(int item);

}
