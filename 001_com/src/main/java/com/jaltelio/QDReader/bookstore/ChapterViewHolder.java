/*
 * Caches the views of one chapter row: the content area, a batch selection check box, name, price,
 * status, time and a top divider line. All seven lookups run once in the constructor. Showing the
 * check box or line and filling the texts are left to the binding code that reads these public
 * fields.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;

public class ChapterViewHolder extends BaseItemViewHolder {
    public View contentLayout;
    public QDCheckBox selectBox;
    public TextView nameView;
    public TextView priceView;
    public View topLine;
    public TextView statusView;
    public TextView timeView;


    public ChapterViewHolder(View paramView) {
        super(paramView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // A missing id leaves its field null rather than failing here.
        this.contentLayout = paramView.findViewById(R.id.contentLayout);
        this.selectBox = ((QDCheckBox) paramView.findViewById(R.id.cbxBatchSelect));
        this.nameView = ((TextView) paramView.findViewById(R.id.text_Name));
        this.priceView = ((TextView) paramView.findViewById(R.id.chapter_Price));
        this.topLine = paramView.findViewById(R.id.line_top);
        this.statusView = ((TextView) paramView.findViewById(R.id.chaptet_status));
        this.timeView = ((TextView) paramView.findViewById(R.id.text_time));
    }
}
