/*
 * A row showing one book list's cover and name. A click anywhere on the row opens
 * RecomBookListDetailActivity with the stored list id. Set the id through setRecomBookListId
 * before any click; otherwise the extra carries 0.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class RecomBookListHolder extends BaseItemViewHolder implements View.OnClickListener {
    public View rootView;
    public QDImageView bookImage;
    public TextView bookName;
    public LinearLayout bookLayout;
    private long recomBookListId;
    private Context context;

    public RecomBookListHolder(View itemView, Context context) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        rootView = itemView;
        this.context = context;
        bookImage = (QDImageView) rootView.findViewById(R.id.imgBookItem);
        bookImage.setDefaultImage(R.drawable.defaultcover, R.drawable.defaultcover);
        bookName = (TextView) rootView.findViewById(R.id.txvBookItem);
        bookLayout = (LinearLayout)rootView.findViewById(R.id.layoutSingBookItem);
        // The whole row, not only the cover, opens the detail screen.
        rootView.setOnClickListener(this);
    }

    public void setRecomBookListId(long value){
        recomBookListId = value;
    }

    @Override
    public void onClick(View view) {
        openBookListDetail();
    }

    private void openBookListDetail(){
        Intent intent = new Intent();
        // Stored as a long under the key "RecomBookListId", so the receiving screen must read it
        // with that exact key and a long getter.
        intent.putExtra("RecomBookListId", recomBookListId);
        intent.setClass(context, RecomBookListDetailActivity.class);
        context.startActivity(intent);
    }
}
