/*
 * Renders one filter option as a tappable text chip and toggles its look on each tap. bind draws
 * the chip from whether the shared selectedItems list contains the item and stores the adapter
 * position in the view's tag. A tap reads that tag back, reports a removal or a selection to the
 * IndexActionListener, then flips the look. setSelectedItems must be called before bind, and
 * setListener before the first tap, because both fields are used directly.
 */
package com.jaltelio.QDReader.ui.viewholder.filter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.filter.callback.IndexActionListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FilterChildViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private Context context;
    private ArrayList<FilterChildItem> selectedItems;
    private IndexActionListener listener;

    public FilterChildViewHolder(View itemView, Context context) {
        super(itemView);
        AppMethodBeat.i(16712);
        this.context = context;
        nameView = itemView.findViewById(R.id.mFilterConditionName);
        AppMethodBeat.o(16712);
    }

    /**
     * Nothing is drawn for a null item. The position goes into the tag so that the click handler
     * can tell which child was tapped.
     */
    public void bind(FilterChildItem data, int position) {
        AppMethodBeat.i(16718);
        if (data != null) {
            updateSelectedStyle(selectedItems.contains(data));
            nameView.setText(data.Name);
            nameView.setTag(position);
            nameView.setOnClickListener(nameView -> {
                onItemClick(nameView);
            });
        }
        AppMethodBeat.o(16718);
    }

    private void onItemClick(View nameView) {
        AppMethodBeat.i(16748);
        // The tag holds the position written by the latest bind, so a recycled chip reports its
        // current position.
        int position = (int) nameView.getTag();
        if (nameView.isSelected()) {
            listener.onIndexRemoved(position);
        } else {
            listener.onIndexSelected(position);
        }
        // The look is inverted from the view's selected flag, which updateSelectedStyle keeps
        // equal to what is drawn. For example, a chip that is selected (true) is redrawn
        // unselected.
        updateSelectedStyle(!nameView.isSelected());
        AppClickTracker.trackView(nameView);
        AppMethodBeat.o(16748);
    }

    /**
     * True sets bold text, the selected flag and the zl/zm colors; false clears them and applies
     * a27/a2a. Any exception is logged, so a failed color lookup cannot break bind.
     */
    private void updateSelectedStyle(boolean selected) {
        AppMethodBeat.i(16736);
        try {
            Paint paint = nameView.getPaint();
            if (selected) {
                paint.setFakeBoldText(true);
                nameView.setSelected(true);
                nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.zl));
                nameView.setTextColor(ContextCompat.getColor(context, R.color.zm));
            } else {
                paint.setFakeBoldText(false);
                nameView.setSelected(false);
                nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.a27));
                nameView.setTextColor(ContextCompat.getColor(context, R.color.a2a));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16736);
    }

    public void setListener(IndexActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedItems(ArrayList<FilterChildItem> items) {
        selectedItems = items;
    }
}
