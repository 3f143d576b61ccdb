/*
 * Shows one option chip inside a filter group grid. bind shows the option name and styles it as
 * selected when its Id is in the selectedIds list supplied by the caller, and it stores the child
 * position in the view tag. A click reads the view's selected flag to choose between
 * onIndexRemoved and onIndexSelected on the IndexListener, then flips the style. setSelectedIds
 * and setListener must be called before bind and before any click, because neither field is
 * null-checked.
 */
package com.jaltelio.QDReader.ui.viewholder.search.option;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.filter.callback.IndexListener;
import com.jaltelio.QDReader.repository.entity.search.SearchFilterChildItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FilterChildViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    /**
     * This list is supplied by the caller through setSelectedIds; this holder only reads it to
     * decide the style.
     */
    private ArrayList<Long> selectedIds;
    private IndexListener listener;

    public FilterChildViewHolder(View itemView, Context context) {
        super(itemView);
        AppMethodBeat.i(16184);
        nameView = itemView.findViewById(R.id.mFilterConditionName);
        AppMethodBeat.o(16184);
    }

    /**
     * 更新样式
     *
     * @param selected 是否选中
     */
    private void updateStyle(boolean selected) {
        // The view's selected flag is set together with the colors because the click handler
        // treats isSelected as the chip's current state. Any exception is logged rather than
        // rethrown.
        AppMethodBeat.i(16212);
        try {
            Paint textPaint = nameView.getPaint();
            if (selected) {
                textPaint.setFakeBoldText(true);
                nameView.setSelected(true);
                nameView.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                nameView.setTextColor(SkinManager2.getColor(R.color.zm));
            } else {
                textPaint.setFakeBoldText(false);
                nameView.setSelected(false);
                nameView.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                nameView.setTextColor(SkinManager2.getColor(R.color.a2a));
            }
        }catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16212);
    }


    public void bind(SearchFilterChildItem item, int childPosition) {
        AppMethodBeat.i(16193);
        if (item != null) {
            long childId = item.Id;
            // The primitive id is boxed to Long for contains, so the match is by value.
            updateStyle(selectedIds.contains(childId));
            nameView.setText(item.Name);
            // The position tag is read back on click to tell the listener which child was tapped.
            nameView.setTag(childPosition);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(16187);
                    int position = (int) v.getTag();
                    boolean selected = v.isSelected();
                    // A chip that is already selected is removed on click, and any other chip is
                    // added.
                    if (selected) {
                        listener.onIndexRemoved(position);
                    }else {
                        listener.onIndexSelected(position);
                    }
                    // The style is inverted from the state before the click. For example, a
                    // selected chip is set to unselected after onIndexRemoved.
                    updateStyle(!v.isSelected());
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16187);
                }
            });
        }
        AppMethodBeat.o(16193);
    }

    public void setSelectedIds(ArrayList<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }
}
