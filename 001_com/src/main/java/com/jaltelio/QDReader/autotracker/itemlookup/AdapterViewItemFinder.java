/*
 * Maps the touched child of an AdapterView back to its adapter data item. It returns null when
 * nothing usable was hit or when any step throws.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;

public class AdapterViewItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            AdapterView adapterView = (AdapterView) view;
            View hitView = TouchTargetUtil.findTouchTargetView(adapterView);
            if (hitView == null) {
                return null;
            }
            if (hitView == adapterView) {
                return null;
            }
            // AdapterView children cover only the visible rows, so the child index is offset by
            // the first visible position. With first visible position 10 and child index 2,
            // adapter item 12 is read.
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            int index = adapterView.indexOfChild(hitView);
            if(index == -1){//不是直接子View
                return null;
            }
            return adapterView.getAdapter().getItem(firstVisiblePosition + index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
