/*
 * Shows a single topic title taken from the base holder's item. On devices older than Android 5.0,
 * each bind also logs a fixed message and sets the title's padding in code.
 */
package com.jaltelio.QDReader.bookstore;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;

public class TopicTitleViewHolder extends BookstoreBaseHolder {
    TextView titleView;

    public TopicTitleViewHolder(View paramView, String paramString) {
        super(paramView, paramString);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.titleView = ((TextView) paramView.findViewById(R.id.bookstore_smart_topic_textview));
    }

    @Override
    public void bindData() {
        this.titleView.setText(this.item.title);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            QDLog.e("5.0以下版本重新排");
            // The padding is 19, 10, 19 and 8 dp for left, top, right and bottom, each converted
            // to pixels with the row's context, and it is reapplied on every bind.
            this.titleView.setPadding(DensityUtil.dip2px(this.itemView2.getContext(), 19.0F), DensityUtil.dip2px(this.itemView2.getContext(), 10.0F), DensityUtil.dip2px(this.itemView2.getContext(), 19.0F), DensityUtil.dip2px(this.itemView2.getContext(), 8.0F));
        }
    }
}
