// Stand-in for the smart-refresh layout library (renamed package, no served artifact matches):
// a ViewGroup that hosts one content child and a pull-to-refresh header above it. Pulling the
// content down past the header's height and letting go starts a refresh; finishRefresh() hides
// the header again. Headers and listeners hear every move and state change.
package com.layout.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshKernel;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.layout.smartrefresh.listener.OnMultiPurposeListener;
import com.layout.smartrefresh.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private View mContent;
    private RefreshHeader mHeader;
    private int mHeaderHeight;
    private float mHeaderMaxDragRate = 2.5f;
    private int mSpinner;
    private int mHeaderInsetStart;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableHeaderTranslationContent = true;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = Math.round(100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader != null && child == mHeader.getView()) {
                continue;
            }
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
                mHeader.onInitialized(this, mHeaderHeight, getMaxDragHeight());
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshHeader)) {
            mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            contentHeight = mContent.getMeasuredHeight();
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int headerHeight = mHeaderHeight;
            SpinnerStyle style = mHeader.getSpinnerStyle();
            if ((style == SpinnerStyle.Scale || style == SpinnerStyle.MatchLayout) && mSpinner > mHeaderHeight) {
                headerHeight = mSpinner;
            }
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            int contentTop = top + (mEnableHeaderTranslationContent ? mSpinner : 0);
            mContent.layout(left, contentTop, left + mContent.getMeasuredWidth(), contentTop + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int headerHeight = header.getMeasuredHeight();
            int headerTop = mHeaderInsetStart + (mHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top + mSpinner - headerHeight);
            header.layout(left, headerTop, left + header.getMeasuredWidth(), headerTop + headerHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mEnableRefresh || mHeader == null || mState == RefreshState.Refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && (mContent == null || !mContent.canScrollVertically(-1))) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The pull moves half as far as the finger, up to the header's max drag height.
                int spinner = (int) Math.max(0, Math.min(getMaxDragHeight(), (ev.getY() - mDownY) / 2));
                moveSpinner(spinner, true);
                setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    mHeader.onReleased(this, mHeaderHeight, getMaxDragHeight());
                    startRefresh();
                } else {
                    setState(RefreshState.PullDownCanceled);
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private int getMaxDragHeight() {
        return (int) (mHeaderHeight * mHeaderMaxDragRate);
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (mHeader != null) {
            float percent = mHeaderHeight == 0 ? 0 : 1f * spinner / mHeaderHeight;
            mHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, getMaxDragHeight());
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mHeader, isDragging, percent, spinner, mHeaderHeight, getMaxDragHeight());
            }
        }
        requestLayout();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        moveSpinner(mHeaderHeight, false);
        setState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, mHeaderHeight, getMaxDragHeight());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null && mMultiPurposeListener != mRefreshListener) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        Runnable finish = () -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            setState(RefreshState.RefreshFinish);
            int stay = mHeader == null ? 0 : mHeader.onFinish(this, true);
            postDelayed(() -> {
                moveSpinner(0, false);
                setState(RefreshState.None);
            }, Math.max(0, stay));
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The header is drawn behind the content unless it is meant to sit in front.
            if (header.getSpinnerStyle() == SpinnerStyle.FixedFront) {
                addView(view);
            } else {
                addView(view, 0);
            }
            header.onInitialized(this, mHeaderHeight, getMaxDragHeight());
        }
        return this;
    }

    /** Sets the header height in dp. */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = Math.round(heightDp * getResources().getDisplayMetrics().density);
        if (mHeader != null) {
            mHeader.onInitialized(this, mHeaderHeight, getMaxDragHeight());
        }
        requestLayout();
        return this;
    }

    /** Moves the header down by insetDp, e.g. below a bar drawn over the top of the content. */
    public SmartRefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInsetStart = Math.round(insetDp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    /** The pulled header can reach rate times its height. */
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }
}
