/*
 * Holds the views of one find_list_item row for FindAdapter. It looks each view up by id once in
 * the constructor so that bindDataViewHolder can set them directly. Both image views get
 * setCheckNetBitmap(false) at creation.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class FindViewHolder extends BaseItemViewHolder {
    final FindAdapter adapter;

    // 包含的所有控件
    public LinearLayout findLayout;
    /**
     * Shown or hidden according to the entry's isNewGroup value.
     */
    public View contentLayout;
    public QDImageView icon;
    public TextView name;
    public TextView subTitle;
    /**
     * Used instead of subTitle when the entry key is "Ploy"; the adapter keeps at most one of the
     * two visible.
     */
    public TextView subRedTitle;
    public QDImageView subIcon;
    /**
     * The R.id.point view, which FindItemClickListener also hides by id on click.
     */
    public View pointView;
    /**
     * Visible only while the entry's enabled flag, set in loadItems, is true.
     */
    public View underLine;
    /**
     * Visible only for the entry loadItems marked dismissed, which is the last row.
     */
    public View bottomView;

    public FindViewHolder(FindAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // findLayout is the view that receives FindAdapter's shared click listener.
        findLayout = (LinearLayout) itemView.findViewById(R.id.find_layout);
        contentLayout = itemView.findViewById(R.id.layout);
        icon = (QDImageView) itemView.findViewById(R.id.Icon);
        icon.setCheckNetBitmap(false);
        name = (TextView) itemView.findViewById(R.id.Name);
        subTitle = (TextView) itemView.findViewById(R.id.SubTitle);
        subRedTitle = (TextView) itemView.findViewById(R.id.SubRedTitle);
        subIcon = (QDImageView) itemView.findViewById(R.id.SubIcon);
        subIcon.setCheckNetBitmap(false);
        pointView = itemView.findViewById(R.id.point);
        underLine = itemView.findViewById(R.id.under_line);
        bottomView = itemView.findViewById(R.id.bottom_view);
    }
}
