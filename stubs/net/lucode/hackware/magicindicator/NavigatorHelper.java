// Stand-in for the MagicIndicator library: turns a pager's scroll events into select, deselect,
// enter and leave calls for each tab. A tab enters as it scrolls into the selected place and
// leaves as it scrolls out, with the fraction of the way it has gone.
package net.lucode.hackware.magicindicator;

public class NavigatorHelper {

    private static final int SCROLL_STATE_IDLE = 0;

    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastPositionOffsetSum;
    private OnNavigatorScrollListener mListener;

    public interface OnNavigatorScrollListener {

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        mListener = listener;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = sum;
        if (mListener == null || mScrollState == SCROLL_STATE_IDLE || positionOffset == 0f) {
            return;
        }
        // Scrolling right-to-left the page at position + 1 leaves and the page at position
        // enters; scrolling left-to-right the other way round.
        if (leftToRight) {
            dispatchLeave(position, positionOffset, true);
            dispatchEnter(position + 1, positionOffset, true);
        } else {
            dispatchLeave(position + 1, 1f - positionOffset, false);
            dispatchEnter(position, 1f - positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        int previous = mCurrentIndex;
        mCurrentIndex = position;
        if (mListener == null || position < 0 || position >= mTotalCount) {
            return;
        }
        for (int i = 0; i < mTotalCount; i++) {
            if (i == position) {
                continue;
            }
            if (i == previous) {
                mListener.onDeselected(i, mTotalCount);
            }
            mListener.onLeave(i, mTotalCount, 1f, position > i);
        }
        mListener.onEnter(position, mTotalCount, 1f, position > previous);
        mListener.onSelected(position, mTotalCount);
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private void dispatchEnter(int index, float percent, boolean leftToRight) {
        if (index >= 0 && index < mTotalCount) {
            mListener.onEnter(index, mTotalCount, percent, leftToRight);
        }
    }

    private void dispatchLeave(int index, float percent, boolean leftToRight) {
        if (index >= 0 && index < mTotalCount) {
            mListener.onLeave(index, mTotalCount, percent, leftToRight);
        }
    }
}
