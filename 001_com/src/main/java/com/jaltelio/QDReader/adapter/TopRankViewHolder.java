/*
 * Caches the rank badge, amount, user name, time, cover, divider and book name views of one row
 * created from item_hongbao_book_top; TopRankAdapter writes to the package-private fields in
 * bindDataViewHolder.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class TopRankViewHolder extends RecyclerView.ViewHolder
{

    public TopRankViewHolder(TopRankAdapter toprankadapter, View view)
    {
        super(view);
        adapter = toprankadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        // The rank badge lives in the tvLeftIcon view, which TopRankAdapter fills with a number or
        // a medal background.
        rank = (TextView)view.findViewById(R.id.tvLeftIcon);
        money = (TextView)view.findViewById(R.id.tv_money);
        userName = (TextView)view.findViewById(R.id.tv_user_name);
        time = (TextView)view.findViewById(R.id.tv_time);
        cover = (QDImageView)view.findViewById(R.id.iv_book_pic);
        divider = view.findViewById(R.id.divide);
        bookName = (TextView)view.findViewById(R.id.tv_book_name);
    }

    final TopRankAdapter adapter;
    TextView bookName;
    QDImageView cover;
    View divider;
    TextView money;
    TextView rank;
    TextView time;
    TextView userName;
}
