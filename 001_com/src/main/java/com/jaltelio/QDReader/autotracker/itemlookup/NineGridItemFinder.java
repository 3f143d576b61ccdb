/*
 * Looks up the data item for the touched image inside a NineGridImageView, taking the child's
 * index as the adapter position. It returns null for no hit, a hit on the grid itself, a null
 * adapter, or any exception.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;

public class NineGridItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            NineGridImageView nineGridImageView = (NineGridImageView) view;
            View hitView = TouchTargetUtil.findTouchTargetView(nineGridImageView);
            if (hitView == null) {
                return null;
            }
            if (hitView == nineGridImageView) {
                return null;
            }
            int position = nineGridImageView.indexOfChild(hitView);
            // An adapter of any type other than IDataAdapter throws ClassCastException here, and
            // the catch turns that into a null result.
            IDataAdapter adapter = (IDataAdapter) nineGridImageView.getAdapter();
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
