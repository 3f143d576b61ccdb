/*
 * Holds the views of one honor-list row, looked up once by id from the inflated row so that
 * binding code can fill them without searching again. It also keeps the owning HonorListAdapter.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class HonorItemViewHolder extends BaseItemViewHolder {
    final HonorListAdapter adapter;
    public RelativeLayout layout;
    public QDImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public View bottomDivider;
    public View categoryDivider;

    public HonorItemViewHolder(HonorListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Runs only when the DO_VERIFY_CLASSES flag is true, and then only prints the AntiLazyLoad
        // class object.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        // Each lookup casts to the widget type expected for that id, so a layout whose id names a
        // different widget throws ClassCastException here, when the holder is built.
        layout = (RelativeLayout) view.findViewById(R.id.book_honor_special_item_layout);
        icon = (QDImageView)view.findViewById(R.id.icon_qdimageview);
        titleView = (TextView) view.findViewById(R.id.title_textview);
        subtitleView = (TextView) view.findViewById(R.id.subtitle_textview);
        dateView = (TextView) view.findViewById(R.id.date_textview);
        bottomDivider = view.findViewById(R.id.bottom_divider_view);
        categoryDivider = view.findViewById(R.id.category_divider_view);
    }
}
