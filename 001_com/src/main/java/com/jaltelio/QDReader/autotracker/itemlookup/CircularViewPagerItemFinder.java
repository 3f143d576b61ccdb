package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.core.util.Logger;

/**
 * 无限轮播ViewPager特殊处理
 */
public class CircularViewPagerItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            ViewPager viewPager = (ViewPager) view;
            View hitView = TouchTargetUtil.findTouchTargetView(viewPager);
            if (hitView == null) {
                return null;
            }
            if (hitView == viewPager) {
                return null;
            }
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            if(pagerAdapter == null){
                return null;
            }
            int index = viewPager.indexOfChild(hitView);
            // Every child index is remapped. The pager holds the items plus one copy at each end,
            // so with 5 items (7 pages) index 0 wraps to item 4, index 1 reads item 0, index 5
            // reads item 4, and index 6 (count + 1) wraps to item 0.
            if(index >= 0){
                int count = pagerAdapter.getCount() - 2;
                int itemIndex = index - 1;
                if(index == 0){//第一个
                    itemIndex = count - 1;
                }else if(index == count + 1){//最后一个
                    itemIndex = 0;
                }
                // A pager without the end copies (one item with looping off) gives a negative
                // index, so it is clamped to the first item.
                if(itemIndex < 0){
                    itemIndex = 0;
                }
                index = itemIndex;
            }
            // Adapters without IDataAdapter give null, even when the index is valid.
            if (pagerAdapter instanceof IDataAdapter) {
                IDataAdapter dataAdapter = (IDataAdapter) pagerAdapter;
                return dataAdapter.getItem(index);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }
}
