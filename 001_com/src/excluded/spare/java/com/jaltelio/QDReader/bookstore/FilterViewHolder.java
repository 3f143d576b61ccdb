/*
 * Renders one group of book-list labels as a titled row of checkable filters, with a colour swatch
 * picked from the group's first label id. Check changes from the filter view go straight to the
 * listener given at construction. A null or empty group collapses the row.
 */
package com.jaltelio.QDReader.bookstore;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookLabelGroup;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.ColorPicker;
import com.jaltelio.QDReader.view.FilterCheckListener;
import com.jaltelio.QDReader.view.RecomBookListFilterView;

/**
 * 推荐书单标签筛选视图
 */
public class FilterViewHolder extends RecyclerView.ViewHolder
{
    private View iconView;
    private TextView titleText;
    private RecomBookListFilterView filterView;

    public FilterViewHolder(View itemView, FilterCheckListener listener)
    {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        iconView = itemView.findViewById(R.id.vIcon);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        filterView = (RecomBookListFilterView) itemView.findViewById(R.id.layoutContainer);
        // Set once here, so every group later bound to this holder reports to the same listener.
        filterView.setOnCheckChangedListener(listener);
    }

    public void bind(BookLabelGroup item)
    {
        // A null group and a group with zero labels are treated alike: the row becomes GONE and
        // takes no space.
        if (item != null && item.getLabelCount() > 0)
        {
            this.itemView.setVisibility(View.VISIBLE);
            // The colour comes from ColorPicker, keyed by the first label id, so groups sharing a
            // first label id get the same swatch.
            iconView.setBackgroundColor(ColorPicker.getInstance().getColor(this.itemView.getContext(), item.getFirstLabelId()));
            titleText.setText(item.getCategoryName());
            filterView.setData(item);
        } else
            this.itemView.setVisibility(View.GONE);
    }
}
