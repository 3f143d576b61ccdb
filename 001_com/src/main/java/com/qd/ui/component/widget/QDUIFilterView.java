/*
 * Shows a list of text filter cells in a column layout and tracks one selected entry. The
 * constructor reads the filterStyle attribute, sets up the inherited column layout for it and
 * installs a FilterAdapter. The adapter inflates each cell and paints it from one shared CellStyle
 * whose selected flag is rewritten for each row. On a click it records the row, rebinds every row
 * and reports to the OnItemListener. setCellStyle must be called before the first row binds.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutRes2;
import app.resources.StyleableRes;
import app.resources.ViewIds;

import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class QDUIFilterView extends QDUIColumnView {
    private int filterStyle;

    private FilterAdapter adapter;

    public QDUIFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIFilterView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        List<String> list = new ArrayList<>();
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableRes.QDUIFilterView, defStyleAttr, 0);
        // Falls back to 1 when the attribute is absent, so an unstyled view gets the style-1
        // layout from applyStyle2.
        filterStyle = ta.getInt(StyleableRes.QDUIFilterView_filterStyle, 1);
        ta.recycle();
        // Runs before the adapter is created, because it changes only the inherited layout
        // settings.
        applyStyle2();
        adapter = new FilterAdapter();
        adapter.setStyle(filterStyle);
        setAdapter(adapter);
    }

    private float dpToPx(int dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }

    private void applyStyle2() {
        // Any value other than 1 or 2 leaves the inherited style, gap and column count unchanged.
        // Both handled styles use an 8dp gap, and style 2 also passes a column count of 0.
        switch (filterStyle) {
        case 1:
            setStyle(1);
            setGapLength((int) dpToPx(8));
            break;
        case 2:
            setStyle(2);
            setGapLength((int) dpToPx(8));
            setColumnCount(0);
            break;
        default:
            break;
        }
    }

    public void setCellStyle(@NonNull CellStyle style) {
        adapter.setCell(style);
    }

    /**
     * The adapter reads its style only when it creates view holders, so rows that already exist
     * keep the width they were inflated with.
     */
    public void setFilterStyle(@FilterStyle int filterStyle) {
        this.filterStyle = filterStyle;
        adapter.setStyle(this.filterStyle);
        applyStyle2();
    }

    public void setOnItemListener(OnItemListener listener) {
        adapter.setListener(listener);
    }

    public interface OnItemListener {
        void onItemClick(View view, FilterViewHolder itemHolder, int pos);
    }

    private static class FilterViewHolder extends RecyclerView.ViewHolder {
        private QDUIRoundFrameLayout contentLayout;

        private TextView titleView;

        public FilterViewHolder(View v) {
            super(v);
            contentLayout = (QDUIRoundFrameLayout) v.findViewById(ViewIds.layoutContent);
            titleView = (TextView) v.findViewById(ViewIds.tvTitle);
        }

        /**
         * The corner radius comes from the style with auto radius turned off. Background, text
         * color and fake-bold text all switch together on the selected flag, so a recycled holder
         * never keeps the previous row's look.
         */
        void bind(@NonNull CellStyle style, String data) {
            RoundDrawable roundDrawable = contentLayout.getRoundDrawable();
            roundDrawable.setAutoRadius(false);
            roundDrawable.setCornerRadius(style.cornerRadius);
            titleView.setText(data);
            if (style.selected) {
                contentLayout.setBackgroundColor(style.selectedBackgroundColor);
                titleView.setTextColor(style.selectedTextColor);
                titleView.getPaint().setFakeBoldText(true);
            }else {
                contentLayout.setBackgroundColor(style.normalBackgroundColor);
                titleView.setTextColor(style.normalTextColor);
                titleView.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Appearance shared by every cell. The adapter overwrites selected before each bind, so any
     * value a caller puts there is not kept.
     */
    public static class CellStyle {
        private int cornerRadius;
        private int normalBackgroundColor;
        private int normalTextColor;
        private int selectedBackgroundColor;
        private int selectedTextColor;
        private boolean selected;
    }

    private static class FilterAdapter
            extends RecyclerView.Adapter<FilterViewHolder> {
        private List<String> mList;

        /**
         * -1 means no row is selected. The value changes only when a row is clicked.
         */
        private int mSelectedPos = -1;

        private OnItemListener mListener;

        private int mStyle = 0;

        private CellStyle cell;

        public void setStyle(int style) {
            mStyle = style;
        }

        public void setListener(OnItemListener listener) {
            mListener = listener;
        }

        public void generateCellList(List<String> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void setCell(@NonNull CellStyle cell) {
            this.cell = cell;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the view shows no rows until generateCellList
            // supplies one.
            return mList == null ? 0 : mList.size();
        }

        @Override
        @NonNull
        public FilterViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int itemType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes2.item_filter, parent, false);
            // Style 2 makes each cell wrap its text instead of taking the width given in the
            // inflated layout.
            if (mStyle == 2) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(params);
            }
            return new FilterViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder,
                                     final int position) {
            // The lambda captures the position at bind time. Every selection change rebinds all
            // rows, so the captured position is refreshed at that point.
            holder.itemView.setOnClickListener(v ->
                    onItemSelected(position, holder, v));
            // cell must already be set through setCellStyle, or this dereference fails. The shared
            // object is written here and read straight away by bind, so each row sees its own
            // selected value.
            cell.selected = mSelectedPos == position;
            holder.bind(cell, mList.get(position));
        }

        private void onItemSelected(int position, @NonNull FilterViewHolder
                holder, View v) {
            // Clicking the row that is already selected keeps the position, but it still rebinds
            // all rows and calls the listener again.
            if (mSelectedPos != position) {
                mSelectedPos = position;
            }
            // A full rebind is needed so that both the previously selected row and the new one
            // repaint.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(v, holder, position);
            }
            AppClickTracker.trackView(v);
        }
    }

    /**
     * With source retention this marker on the setFilterStyle parameter is not kept in class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterStyle {
    }
}
