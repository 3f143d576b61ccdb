/*
 * Holds the icon, message and cancel views of a notice row. BookListNoticeAdapter fills them for
 * its deleted and hidden states. The views are looked up once, when the holder is built.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class AbnormalViewHolder extends BaseItemViewHolder {

    ImageView icon;
    TextView messageView;
    TextView cancelView;

    AbnormalViewHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Runs after super, so itemView is already set when the lookups happen.
        initViews();
    }

    private void initViews() {
        icon = (ImageView) itemView.findViewById(R.id.ivAbnormalIcon);
        messageView = (TextView) itemView.findViewById(R.id.tvMessage);
        cancelView = (TextView) itemView.findViewById(R.id.tvCancelCollect);

    }
}
