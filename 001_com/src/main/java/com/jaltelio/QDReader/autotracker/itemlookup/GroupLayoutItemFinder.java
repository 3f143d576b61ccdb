/*
 * Finds the GroupLayoutAdapter item for the child of a GroupLayout that TouchTargetUtil reports as
 * touched. It returns null for no hit, a hit on the layout itself, a missing adapter, or any
 * thrown exception.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;

public class GroupLayoutItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            GroupLayout adapterView = (GroupLayout) view;
            View hitView = TouchTargetUtil.findTouchTargetView(adapterView);
            if (hitView == null) {
                return null;
            }
            if (hitView == adapterView) {
                return null;
            }
            // The position is the plain child index with no offset, so the child at index 3 reads
            // adapter item 3.
            int position = adapterView.indexOfChild(hitView);
            GroupLayoutAdapter adapter = adapterView.getAdapter();
            if(adapter == null) {
                return null;
            }
            return adapter.getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
