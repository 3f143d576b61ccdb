/*
 * Caches the views of one content row in HongBaoMineAdapter, looked up once when the row is
 * created from item_hongbao_mine: date, user name, message, amount, author label, author layout
 * and divider. bindContent writes to them and sets fresh click listeners on the author layout and
 * the whole item view on every bind.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HongBaoViewHolder extends RecyclerView.ViewHolder
{

    public HongBaoViewHolder(HongBaoMineAdapter hongbaomineadapter, View view)
    {
        super(view);
        adapter = hongbaomineadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        month = (TextView)view.findViewById(R.id.tvMonth);
        userName = (TextView)view.findViewById(R.id.tv_user_name);
        content = (TextView)view.findViewById(R.id.tv_content);
        money = (TextView)view.findViewById(R.id.tv_money);
        author = (TextView)view.findViewById(R.id.tv_author);
        authorLayout = (LinearLayout)view.findViewById(R.id.ll_author);
        divider = view.findViewById(R.id.divide);
    }

    final HongBaoMineAdapter adapter;
    TextView author;
    LinearLayout authorLayout;
    TextView content;
    TextView money;
    /**
     * Shows month and day together, e.g. "3-5", not the month alone.
     */
    TextView month;
    TextView userName;
    View divider;
}
