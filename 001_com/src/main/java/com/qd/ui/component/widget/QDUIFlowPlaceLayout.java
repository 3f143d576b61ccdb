package com.qd.ui.component.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A QDUIFlowLayout with a placeholder view (for example an expand button) kept at the end of the
 * last shown row. The placeholder shows only when the other children need more rows than the
 * collapsed row count (mDownMaxRow); then the last children of that row give way when it does not
 * fit beside them. The shown rows are at most maxRows, and never more than the expanded row count
 * (mUpperMaxRow). With containPlaceHolder the placeholder is one of the children and takes no
 * place of its own in the flow.
 */
public class QDUIFlowPlaceLayout extends QDUIFlowLayout {
    private boolean usePlaceHolder;
    private boolean containPlaceHolder;
    private View placeHolderView;
    private int mUpperMaxRow = Integer.MAX_VALUE;
    private int mDownMaxRow = Integer.MAX_VALUE;
    private final List<View> shownViews = new ArrayList<>();
    private final List<Rect> shownFrames = new ArrayList<>();

    public QDUIFlowPlaceLayout(Context context) {
        super(context);
    }

    public QDUIFlowPlaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDUIFlowPlaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUsePlaceHolder(boolean usePlaceHolder) {
        this.usePlaceHolder = usePlaceHolder;
        requestLayout();
    }

    public void setPlaceHolderView(View placeHolderView) {
        this.placeHolderView = placeHolderView;
        requestLayout();
    }

    public void setContainPlaceHolder(boolean containPlaceHolder) {
        this.containPlaceHolder = containPlaceHolder;
        requestLayout();
    }

    /** Rows shown at most when expanded. */
    public void setmUpperMaxRow(int upperMaxRow) {
        this.mUpperMaxRow = upperMaxRow > 0 ? upperMaxRow : Integer.MAX_VALUE;
        requestLayout();
    }

    /** Rows shown when collapsed; more rows than this make the placeholder show. */
    public void setmDownMaxRow(int downMaxRow) {
        this.mDownMaxRow = downMaxRow > 0 ? downMaxRow : Integer.MAX_VALUE;
        requestLayout();
    }

    private boolean isPlaceHolder(View child) {
        return usePlaceHolder && containPlaceHolder && child == placeHolderView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!usePlaceHolder || placeHolderView == null || !containPlaceHolder || placeHolderView.getParent() != this) {
            shownViews.clear();
            shownFrames.clear();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        List<View> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (!isPlaceHolder(child)) {
                items.add(child);
            }
        }
        // Rows of the items without any limit: rowOf[i] is the row (0-based) of item i.
        int[] rowOf = new int[items.size()];
        int rows = 0;
        int lineWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            int w = outerWidth(items.get(i));
            if (i == 0 || lineWidth + childSpacing + w > maxLineWidth) {
                if (i > 0) {
                    rows++;
                }
                lineWidth = w;
            } else {
                lineWidth += childSpacing + w;
            }
            rowOf[i] = rows;
        }
        int rowsNeeded = items.isEmpty() ? 0 : rows + 1;
        int limit = Math.min(maxRows, mUpperMaxRow);
        boolean showPlaceHolder = rowsNeeded > mDownMaxRow;
        int shownRows = Math.min(rowsNeeded, limit);

        // The items of the shown rows; the last shown row gives way to the placeholder.
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (rowOf[i] < shownRows) {
                shown.add(items.get(i));
            }
        }
        if (showPlaceHolder) {
            int placeWidth = outerWidth(placeHolderView);
            while (!shown.isEmpty()) {
                int last = shownRows - 1;
                int width = 0;
                boolean any = false;
                for (int i = 0; i < shown.size(); i++) {
                    View v = shown.get(i);
                    if (rowOf[items.indexOf(v)] == last) {
                        width += (any ? childSpacing : 0) + outerWidth(v);
                        any = true;
                    }
                }
                if (!any || width + childSpacing + placeWidth <= maxLineWidth) {
                    break;
                }
                shown.remove(shown.size() - 1);
            }
            shown.add(placeHolderView);
        }

        // Frames: the shown items keep their rows, the placeholder follows the last one.
        shownViews.clear();
        shownFrames.clear();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int currentRow = -1;
        int usedWidth = 0;
        for (View v : shown) {
            int row = v == placeHolderView ? Math.max(currentRow, 0) : rowOf[items.indexOf(v)];
            if (row != currentRow) {
                if (currentRow >= 0) {
                    y += lineHeight + rowSpacing;
                }
                currentRow = row;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            shownViews.add(v);
            shownFrames.add(new Rect(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight()));
            x += outerWidth(v) + childSpacing;
            usedWidth = Math.max(usedWidth, x - childSpacing - getPaddingLeft());
            lineHeight = Math.max(lineHeight, v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int usedHeight = shown.isEmpty() ? 0 : y + lineHeight - getPaddingTop();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private static int outerWidth(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!usePlaceHolder || placeHolderView == null || !containPlaceHolder || placeHolderView.getParent() != this) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = shownViews.indexOf(child);
            if (index < 0) {
                // Children that do not fit are laid out empty so that they do not show.
                child.layout(0, 0, 0, 0);
            } else {
                Rect frame = shownFrames.get(index);
                child.layout(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }
}
