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
            // Only child indices at or above count - 2 are remapped, and lower ones pass through
            // unchanged. With a count of 5, index 3 reads item 2, index 4 reads item 3, and index
            // 6 (count + 1) wraps to item 0.
            if(index >= pagerAdapter.getCount() - 2){
                int count = pagerAdapter.getCount();
                int itemIndex = index - 1;
                if(index == 0){//第一个
                    itemIndex = count - 1;
                }else if(index == count + 1){//最后一个
                    itemIndex = 0;
                }
                // With a count of 1 or 2, index - 1 can go negative, so it is clamped to the first
                // item.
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
