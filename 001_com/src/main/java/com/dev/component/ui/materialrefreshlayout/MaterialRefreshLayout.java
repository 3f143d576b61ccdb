package com.dev.component.ui.materialrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: its first content child is pulled down (unless the header overlays
 * it) when the user drags down while the content cannot scroll up. The header (a
 * MaterialHeaderView, the default one unless setRefreshHeaderView gives another) follows every
 * step. Letting go past the header height starts a refresh and calls the listener's onRefresh;
 * finishRefresh ends it and moves the content back.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MS = 250L;

    private MaterialHeaderView headerView;
    private MaterialRefreshListener refreshListener;
    private boolean isOverlay;
    private boolean waveShow = true;
    private int headerHeight;
    private int waveHeight;
    private final int touchSlop;

    private float touchStartY;
    private boolean dragging;
    private boolean refreshing;
    private float offset;
    private ValueAnimator animator;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (70 * density);
        waveHeight = (int) (140 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeaderView(new MaterialHeaderView(context));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * With overlay the header is drawn over content that stays in place.
     */
    public void setIsOverLay(boolean overlay) {
        isOverlay = overlay;
    }

    public void setWaveShow(boolean show) {
        waveShow = show;
        headerView.setWaveShow(show);
    }

    public void setWaveHeight(int height) {
        waveHeight = height;
        headerView.setWaveHeight(height);
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        if (params != null) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
    }

    public void setProgressColors(int[] colors) {
        headerView.setProgressColors(colors);
    }

    public void setRefreshHeaderView(MaterialHeaderView header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerView.setWaveShow(waveShow);
        headerView.setWaveHeight(waveHeight);
        super.addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        applyOffset(offset);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * True when the content can still scroll towards its top, which keeps a downward drag for
     * the content instead of a pull.
     */
    public boolean canChildScrollUp() {
        View child = getContentView();
        return child != null && child.canScrollVertically(-1);
    }

    /**
     * Starts a refresh from code, as if the user had pulled past the header height.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        headerView.onBegin(this);
        animateOffsetTo(headerHeight, this::beginRefreshing);
    }

    /**
     * Ends a refresh: the header hears onComplete, the content moves back, then onFinish.
     */
    public void finishRefresh() {
        if (!refreshing && offset == 0) {
            return;
        }
        refreshing = false;
        headerView.setRefreshingState(false);
        headerView.onComplete(this);
        animateOffsetTo(0, () -> headerView.onFinish(this, 0f));
    }

    /**
     * Whether a downward drag may start a pull now; subclasses turn it off while their header
     * must not be pulled.
     */
    protected boolean isPullEnabled() {
        return true;
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - touchStartY;
                if (dy > touchSlop && !canChildScrollUp() && isPullEnabled()) {
                    dragging = true;
                    touchStartY = ev.getY();
                    if (refreshListener != null) {
                        refreshListener.onPullingStart();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float pulled = Math.max(0f, (ev.getY() - touchStartY) * DRAG_RATE);
                applyOffset(pulled);
                headerView.onPull(this, fraction());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (refreshListener != null) {
                    refreshListener.onPullingEnd();
                }
                headerView.onRelease(this, fraction());
                if (offset >= headerHeight) {
                    animateOffsetTo(headerHeight, this::beginRefreshing);
                } else {
                    animateOffsetTo(0, () -> headerView.onFinish(this, 0f));
                }
                return true;
            default:
                return true;
        }
    }

    private void beginRefreshing() {
        refreshing = true;
        headerView.setRefreshingState(true);
        headerView.onRefreshing(this);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private float fraction() {
        return headerHeight <= 0 ? 0f : offset / headerHeight;
    }

    private void applyOffset(float value) {
        offset = value;
        headerView.setPullFraction(fraction());
        // The header slides in from above; the content follows it unless the header overlays it.
        headerView.setTranslationY(Math.min(value, headerHeight) - headerHeight);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(isOverlay ? 0f : value);
        }
    }

    private void animateOffsetTo(float target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> applyOffset((float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
