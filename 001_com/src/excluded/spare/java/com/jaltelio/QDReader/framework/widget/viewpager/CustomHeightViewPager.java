/*
 * Gives a ViewPager a separate height for each page: setPageHeight records heights by position,
 * applyPageHeight picks the current position and pushes its height into the layout params, and
 * onMeasure then forces that height exactly.
 */
package com.jaltelio.QDReader.framework.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义高度的viewpager
 */
public class CustomHeightViewPager extends ViewPager{

    /**
     * Maps page position to height in pixels; a later setPageHeight for the same position replaces
     * the earlier value.
     */
    private Map<Integer, Integer> pageHeights = new HashMap<Integer, Integer>(2);

    private int currentPosition;
    public CustomHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageHeight(int position, int height){
        pageHeights.put(position, height);
    }

    public void applyPageHeight(int position){
        // Stored even when no height is recorded for it, so the next onMeasure uses this position
        // either way.
        this.currentPosition = position;

        MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
        if(pageHeights.size() > 0 && pageHeights.containsKey(currentPosition)){
            if(null == p){
                p = new MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, pageHeights.get(position));
            }else{
                p.height = pageHeights.get(position);
            }

            setLayoutParams(p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no recorded height for the current position, the pager is measured at exactly 0
        // pixels high.
        int currentHeight = 0;
        if(pageHeights.size() > 0 && pageHeights.containsKey(currentPosition)){
            currentHeight = pageHeights.get(currentPosition);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                currentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
