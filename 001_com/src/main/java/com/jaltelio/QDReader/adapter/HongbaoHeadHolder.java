/*
 * Holds the views of the header row of HongbaoResultAdapter's list, inflated from
 * item_hongbao_result_head. Each view is looked up by id once in the constructor.
 * bindHeaderViewHolder fills them from bookInfo and attaches a BookClickListener to userLayout.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class HongbaoHeadHolder extends ViewHolder {
    final HongbaoResultAdapter adapter;
    QDImageView bookCover;
    QDImageView userAvatar;
    TextView bookName;
    TextView hongbaoCount;
    TextView content;
    TextView userName;
    /**
     * Hidden when the hongbao count is zero; otherwise shown around hongbaoCount.
     */
    LinearLayout hongbaoCountLayout;
    LinearLayout userLayout;
    /**
     * Visible only when bookInfo's author id is above zero.
     */
    TextView author;
    /**
     * Shows one of two formatted summaries, chosen by whether the grabbed count has reached the
     * total count.
     */
    TextView getInfo;

    public HongbaoHeadHolder(HongbaoResultAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bookCover = (QDImageView) itemView.findViewById(R.id.iv_book);
        userAvatar = (QDImageView) itemView.findViewById(R.id.iv_user);
        bookName = (TextView) itemView.findViewById(R.id.tv_book);
        hongbaoCount = (TextView) itemView.findViewById(R.id.tv_hongbao_count);
        content = (TextView) itemView.findViewById(R.id.tv_content);
        userName = (TextView) itemView.findViewById(R.id.tv_user_name);
        hongbaoCountLayout = (LinearLayout) itemView.findViewById(R.id.ll_hongbao_count);
        author = (TextView) itemView.findViewById(R.id.tv_author);
        getInfo = (TextView) itemView.findViewById(R.id.tv_get_info);
        userLayout = (LinearLayout) itemView.findViewById(R.id.ll_user);
    }
}
