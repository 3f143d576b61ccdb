/*
 * Resolves the data item behind the touched child of a QDUIFlowLayout, using the child's index as
 * the adapter position. It returns null when no child was hit, when no adapter is set, or when a
 * cast or lookup throws.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;

public class FlowLayoutItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            QDUIFlowLayout flowLayout = (QDUIFlowLayout) view;
            View hitView = TouchTargetUtil.findTouchTargetView(flowLayout);
            if (hitView == null) {
                return null;
            }
            if (hitView == flowLayout) {
                return null;
            }
            // The child index goes straight to getItem, so the lookup is correct only while
            // children are laid out in adapter order, one per item.
            int position = flowLayout.indexOfChild(hitView);
            IDataAdapter adapter = flowLayout.getAdapter();
            if (adapter == null) {
                return null;
            }
            return adapter.getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
