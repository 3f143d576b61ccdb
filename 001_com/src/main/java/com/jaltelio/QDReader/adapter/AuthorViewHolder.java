/*
 * Holds the author name, author layout, user picture, user name, time, money and hint views of one
 * row for HongbaoResultAdapter. They are looked up once in the constructor so that binding needs
 * no further findViewById calls, and the package-private fields let the adapter in this package
 * write to them directly.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class AuthorViewHolder extends RecyclerView.ViewHolder
{

    public AuthorViewHolder(HongbaoResultAdapter hongbaoresultadapter, View view)
    {
        super(view);
        adapter = hongbaoresultadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        // An id missing from the inflated layout leaves its field null, and the first use of that
        // field then throws.
        authorName = (TextView)view.findViewById(R.id.tv_author);
        authorLayout = (LinearLayout)view.findViewById(R.id.ll_author);
        userPic = (QDImageView)view.findViewById(R.id.iv_user_pic);
        userName = (TextView)view.findViewById(R.id.tv_user_name);
        time = (TextView)view.findViewById(R.id.tv_time);
        money = (TextView)view.findViewById(R.id.tv_money);
        hint = (TextView)view.findViewById(R.id.tv_hint);
    }

    final HongbaoResultAdapter adapter;
    TextView authorName;
    LinearLayout authorLayout;
    TextView hint;
    TextView money;
    TextView time;
    TextView userName;
    QDImageView userPic;
}
