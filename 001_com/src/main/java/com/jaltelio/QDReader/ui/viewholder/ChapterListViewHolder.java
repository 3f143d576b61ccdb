/*
 * Keeps references to the name, price, status, time and selection widgets of one chapter-list row.
 * They are resolved once in the constructor, so an adapter can bind them on every reuse without
 * further lookups.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;

public class ChapterListViewHolder  extends BaseViewHolder {

    public View rootView;
    public TextView nameView;
    public QDListViewCheckBox batchSelectCheckBox;
    public TextView priceView;
    public View topLineView;
    public TextView statusView;
    public TextView timeView;
    public TextView originalPriceView;

    public ChapterListViewHolder(View itemView) {
        super(itemView);
        // This is the layoutRoot child, not itemView itself, so padding or a background set here
        // affects only that inner layout.
        rootView = itemView.findViewById(R.id.layoutRoot);
        nameView = (TextView) itemView.findViewById(R.id.text_Name);
        // The batch-select checkbox is exposed so the adapter can show it and keep its checked
        // state in a multi-select mode.
        batchSelectCheckBox = (QDListViewCheckBox) itemView.findViewById(R.id.cbxBatchSelect);
        priceView = (TextView) itemView.findViewById(R.id.chapter_Price);
        topLineView = itemView.findViewById(R.id.line_top);
        statusView = (TextView) itemView.findViewById(R.id.chapter_status);
        timeView = (TextView) itemView.findViewById(R.id.text_time);
        // The original price sits beside priceView, so a caller can display both a current and a
        // former price.
        originalPriceView = (TextView) itemView.findViewById(R.id.tvOriginPrice);
    }
}
