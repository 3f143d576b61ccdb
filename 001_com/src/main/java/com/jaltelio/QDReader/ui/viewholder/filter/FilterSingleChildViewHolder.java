/*
 * Draws an option chip for a single-choice grid. Tapping a chip that is already chosen reports
 * onIndexMoved instead of a removal, and the chip keeps its selected look. The selected colors
 * come from SkinManager2 for the holder's context. The unselected look puts back the background
 * and text colors captured in the constructor. setSelectedItems must be called before bind, and
 * setListener before the first tap.
 */
package com.jaltelio.QDReader.ui.viewholder.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.filter.callback.IndexActionListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterChildItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;

public class FilterSingleChildViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private Context context;
    private IndexActionListener listener;
    private ArrayList<FilterChildItem> selectedItems;
    /**
     * Both are captured in the constructor before any styling, so they hold the look the layout
     * inflated with.
     */
    private Drawable defaultBackground;
    private ColorStateList defaultTextColors;

    public FilterSingleChildViewHolder(View itemView, Context context) {
        super(itemView);
        AppMethodBeat.i(16709);
        this.context = context;
        nameView = itemView.findViewById(R.id.mFilterConditionName);
        defaultBackground = nameView.getBackground();
        defaultTextColors = nameView.getTextColors();
        AppMethodBeat.o(16709);
    }

    public void bind(FilterChildItem data, int position) {
        AppMethodBeat.i(16715);
        if (data != null) {
            // A false result restores the unselected look of a recycled or previously chosen chip.
            updateSelectedStyle(selectedItems.contains(data));
            nameView.setText(data.Name);
            // The tag carries the adapter position back to onItemClick.
            nameView.setTag(position);
            nameView.setOnClickListener((nameView) -> {
                onItemClick(nameView);
            });
        }
        AppMethodBeat.o(16715);
    }

    private void onItemClick(View nameView) {
        AppMethodBeat.i(16745);
        int position = (int) nameView.getTag();
        // A first tap selects the chip. A repeat tap on a chip that is already chosen goes to
        // onIndexMoved, which FilterSingleViewHolder turns into a no-change notice.
        if (!nameView.isSelected()) {
            listener.onIndexSelected(position);
        } else {
            listener.onIndexMoved(position);
        }
        // A re-tapped chip stays chosen, so it keeps its selected look.
        updateSelectedStyle(true);
        AppClickTracker.trackView(nameView);
        AppMethodBeat.o(16745);
    }

    /**
     * False restores the look the view had when it was created.
     */
    private void updateSelectedStyle(boolean selected) {
        AppMethodBeat.i(16729);
        try {
            Paint paint = nameView.getPaint();
            // Setting the selected flag here matters because onItemClick reads it to choose
            // between selecting and the repeat-tap path.
            if (selected) {
                paint.setFakeBoldText(true);
                nameView.setSelected(true);
                nameView.setBackgroundColor(SkinManager2.getColorWithContext(context, R.color.zl));
                nameView.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            } else {
                paint.setFakeBoldText(false);
                nameView.setSelected(false);
                nameView.setBackground(defaultBackground);
                nameView.setTextColor(defaultTextColors);
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16729);
    }

    public void setListener(IndexActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedItems(ArrayList<FilterChildItem> items) {
        selectedItems = items;
    }
}
