/*
 * Resolves the data item for the touched row of a RecyclerView from its adapter position, reading
 * the adapter as an IDataAdapter. When a QDRecyclerViewAdapter has header views, the position is
 * first shifted down by one. It returns null for no hit, no adapter position, or any exception.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;

public class RecyclerViewItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            RecyclerView recyclerView = (RecyclerView) view;
            View hitView = TouchTargetUtil.findTouchTargetView(recyclerView);
            if (hitView == null) {
                return null;
            }
            if (hitView == recyclerView) {
                return null;
            }
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view has no
            // adapter position, which the check below turns into null.
            int position = recyclerView.getChildAdapterPosition(hitView);
            if(position == -1){//没有对应的adapter位置
                return null;
            }
            IDataAdapter adapter = (IDataAdapter) recyclerView.getAdapter();
            if (recyclerView.getAdapter() instanceof QDRecyclerViewAdapter) {
                QDRecyclerViewAdapter qdrecyclerViewAdapter = (QDRecyclerViewAdapter) adapter;
                if (adapter == null) {
                    return null;
                }
                //有头部View时减去其占的位置
                if(qdrecyclerViewAdapter.getHeaderViewCount() > 0){
                    // One slot is subtracted whenever the header count is above zero. With a
                    // header, adapter position 4 reads item 3, and position 0 is clamped to item
                    // 0.
                    position = position - 1;
                    if(position < 0){
                        position = 0;
                    }
                }
            }

            return adapter.getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
