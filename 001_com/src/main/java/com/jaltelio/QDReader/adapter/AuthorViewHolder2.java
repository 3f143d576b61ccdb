/*
 * Caches the child views of one author row for RichRankAdapter. Each view is looked up once by id
 * when the holder is made, so later bindings reuse the same references.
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

class AuthorViewHolder2 extends RecyclerView.ViewHolder
{

    /**
     * The adapter that created this holder.
     */
    final RichRankAdapter owner;
    TextView leftIconText;
    TextView authorName;
    TextView moneyText;
    TextView tvRightTime;
    TextView userNameText;
    LinearLayout authorLayout;
    /**
     * Typed as a plain View, so any view class under the divide id fits.
     */
    View vDivider;
    QDImageView userPic;

    public AuthorViewHolder2(RichRankAdapter richrankadapter, View view)
    {
        super(view);
        owner = richrankadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        // Each cast assumes the layout's view type, and a missing id leaves the field null. Note
        // that the tv_time view is stored in tvRightTime.
        authorName = (TextView)view.findViewById(R.id.tv_author);
        authorLayout = (LinearLayout)view.findViewById(R.id.ll_author);
        moneyText = (TextView)view.findViewById(R.id.tv_money);
        userNameText = (TextView)view.findViewById(R.id.tv_user_name);
        leftIconText = (TextView)view.findViewById(R.id.tvLeftIcon);
        tvRightTime = (TextView)view.findViewById(R.id.tv_time);
        userPic = (QDImageView)view.findViewById(R.id.iv_user_pic);
        vDivider = view.findViewById(R.id.divide);
    }
}
