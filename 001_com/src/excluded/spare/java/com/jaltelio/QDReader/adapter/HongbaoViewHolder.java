/*
 * Holds the child views of one item_hongbao_square row, looked up once by id when the holder is
 * created. HongbaoSquareAdapter.bindHongbao can then fill them each time the row is reused,
 * without searching the view tree again. The fields are package-private so the adapter writes them
 * directly.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class HongbaoViewHolder extends RecyclerView.ViewHolder
{

    TextView bookNameText;
    QDImageView bookPic;
    TextView contentText;
    /**
     * Its id, ll_container, is the one HongbaoClickListener matches, so a click here opens the
     * book's discussion area.
     */
    LinearLayout container;
    TextView goText;
    final HongbaoSquareAdapter adapter;
    ImageView typeIcon;
    TextView timeText;
    TextView typeText;
    RelativeLayout topView;
    TextView userNameText;
    QDImageView userPic;

    public HongbaoViewHolder(HongbaoSquareAdapter hongbaosquareadapter, View view)
    {
        super(view);
        adapter = hongbaosquareadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        // Each cast assumes the layout declares that id with that view type. A wrong type throws
        // ClassCastException when the holder is created, and a missing id leaves the field null.
        bookPic = (QDImageView)view.findViewById(R.id.iv_book_pic);
        contentText = (TextView)view.findViewById(R.id.tv_book_content);
        bookNameText = (TextView)view.findViewById(R.id.tv_book_name);
        timeText = (TextView)view.findViewById(R.id.tv_time);
        userPic = (QDImageView)view.findViewById(R.id.iv_user_pic);
        topView = (RelativeLayout)view.findViewById(R.id.top_view);
        container = (LinearLayout)view.findViewById(R.id.ll_container);
        goText = (TextView)view.findViewById(R.id.tv_go);
        userNameText = (TextView)view.findViewById(R.id.tv_user_name);
        typeText = (TextView)view.findViewById(R.id.tv_type);
        typeIcon = (ImageView)view.findViewById(R.id.iv_type);
    }
}
