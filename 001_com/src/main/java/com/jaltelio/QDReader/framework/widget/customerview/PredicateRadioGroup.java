/*
 * RadioGroup whose buttons flow left to right and wrap into rows instead of sitting in one line.
 * onMeasure measures every visible child with no size limit, counts the row breaks and stores the
 * row pitch in rowHeight. onLayout then uses rowHeight to step down one row at each break. Spacing
 * set through setSpacing goes between buttons and is added to the row height, and it is only read
 * at the next measure and layout.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class PredicateRadioGroup extends RadioGroup {

    /**
     * Tallest child height plus verticalSpacing, taken over all children; written by onMeasure and
     * read by onLayout.
     */
    private int rowHeight;
    private int horizontalSpacing;
    private int verticalSpacing;

    public PredicateRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default params are 1 by 1 pixel; their size is not read, because onMeasure measures
        // children unspecified.
        return new LayoutParams(1, 1);
    }

    public void setSpacing(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        // LayoutParams here is RadioGroup's nested class, so only params of that type are
        // accepted.
        return p instanceof LayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // The wrap limit here is the full view width r - l, padding included.
        final int width = r - l;

        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                if (xPos + childw > width) {
                    xPos = getPaddingLeft();
                    yPos += rowHeight;
                }
                child.layout(xPos, yPos, xPos+childw, yPos+childh);
                xPos += childw + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size excludes padding: in EXACTLY mode the result is the spec size minus
        // padding on both axes.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int count = getChildCount();
        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int lineHeight = 0;
        int wraps = 0;

        for(int i=0; i<count; i++) {
            final View child = getChildAt(i);
            if(child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                final int childw = child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight()+verticalSpacing);
                if (xPos + childw > width) {
                    xPos = getPaddingLeft();
                    wraps++;
                }
                xPos += childw + horizontalSpacing;
            }
        }
        this.rowHeight = lineHeight;
        // Example: no padding, content width 100, three buttons 40 wide and 20 high, spacing 10
        // both ways. The third button wraps, lineHeight is 30 and yPos is 30, so an unspecified
        // height comes to 60.
        yPos += wraps * lineHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = yPos + lineHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (yPos + lineHeight < height) {
                height = yPos+lineHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
