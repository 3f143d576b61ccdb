package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.core.util.Logger;

public class ViewPagerItemFinder extends ItemFinder {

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
            int index = viewPager.getCurrentItem();
            // An index past the last adapter position is shifted back by one. For example, a
            // count of 3 with index 3 reads item 2. With a count of 0, index 0 gives -1,
            // which is clamped back to 0.
            if(index > pagerAdapter.getCount() - 1){
                index = index - 1;
                if(index < 0){
                    index = 0;
                }
            }
            // Only IDataAdapter pagers can return an item, and all others give null.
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
