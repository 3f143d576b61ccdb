/*
 * A ViewPager whose height is forced to an exact pixel value chosen per page. setPageHeight fills
 * a map from page index to height. updateHeight records the selected page and copies its height
 * into the layout params. onMeasure then measures with that height in EXACTLY mode. A page without
 * an entry, including the default position 0 before any call, is measured at height 0.
 */
package com.dev.component.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * 按当前页面切换不同高度的 viewPager, 每个页面的高度通过 {@link #setPageHeight(int, int)} 指定
 */
public class CustomHeightViewPager extends ViewPager {

    /**
     * Page index to height in pixels; the initial capacity of 2 is only a sizing hint.
     */
    private Map<Integer, Integer> heightMap;
    /**
     * Last position given to updateHeight, starting at 0; onMeasure reads it.
     */
    private int selectedPosition;

    public CustomHeightViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        AppMethodBeat.i(130562);
        heightMap = new HashMap<>(2);
        AppMethodBeat.o(130562);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(130563);
        // The width spec passes through unchanged and the incoming height spec is ignored, e.g.
        // with heights {0:300} and selectedPosition 1 the view is measured 0 px tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(heightMap.size() > 0 && heightMap.containsKey(selectedPosition) ? heightMap.get(selectedPosition) : 0, MeasureSpec.EXACTLY));
        AppMethodBeat.o(130563);
    }

    public void updateHeight(int position) {
        AppMethodBeat.i(130564);
        selectedPosition = position;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Only a position with a stored height changes the layout params, but selectedPosition is
        // already updated, so the next measure pass still uses it.
        if (heightMap.size() > 0 && heightMap.containsKey(selectedPosition)) {
            if (lp != null) {
                lp.height = heightMap.get(position);
            } else {
                // With no params yet, a match-parent width is paired with the mapped height.
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightMap.get(position));
            }
            setLayoutParams(lp);
        }
        AppMethodBeat.o(130564);
    }

    public void setPageHeight(int pageIndex, int height) {
        AppMethodBeat.i(130565);
        // A repeated index replaces the earlier height; nothing is remeasured until updateHeight
        // or a layout pass.
        heightMap.put(pageIndex, height);
        AppMethodBeat.o(130565);
    }
}
