/*
 * Shows a ranking of SentMoneyInfo entries, each row with a rank badge, avatar, user name,
 * formatted sent amount and an author label. Ranks 1 to 3 get medal drawables with no text; any
 * other rank prints its number on a transparent background. setItems keeps the caller's list by
 * reference and redraws, and getDataCount caps the visible rows at 500.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.SentMoneyInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RichRankAdapter extends BaseRecyclerAdapter
{

    public RichRankAdapter(Context context)
    {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        items = new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.item_hongbao_rich_top, viewgroup, false);
        return new AuthorViewHolder2(this, view);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        SentMoneyInfo sentmoneyinfo = items.get(i);
        AuthorViewHolder2 holder = (AuthorViewHolder2)viewHolder;
        if (sentmoneyinfo != null)
        {
            // Resetting and setting the default image first keeps a recycled row from showing the
            // previous user's avatar when this entry has no icon URL.
            holder.userPic.reset();
            holder.userPic.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
            holder.leftIconText.setVisibility(View.VISIBLE);
            i = sentmoneyinfo.getTopNo();
            // Every branch sets both text and background so a recycled badge never mixes ranks;
            // rank 7 shows "7" with no drawable, while rank 2 shows only the second-place
            // drawable.
            switch (i)
            {
            default:
                holder.leftIconText.setText(String.valueOf(sentmoneyinfo.getTopNo()));
                holder.leftIconText.setBackgroundResource(R.color.transparent);
                break;

            case 1:
                holder.leftIconText.setText("");
                holder.leftIconText.setBackgroundResource(R.drawable.book_list_rank_no1);
                break;

            case 2:
                holder.leftIconText.setText("");
                holder.leftIconText.setBackgroundResource(R.drawable.book_list_rank_no2);
                break;

            case 3:
                holder.leftIconText.setText("");
                holder.leftIconText.setBackgroundResource(R.drawable.book_list_rank_no3);
                break;
            }
            if (!TextUtils.isEmpty(sentmoneyinfo.getHeadIconUrl()))
                holder.userPic.setImageUrl(sentmoneyinfo.getHeadIconUrl());
            if (!TextUtils.isEmpty(sentmoneyinfo.getUserName()))
                holder.userNameText.setText(sentmoneyinfo.getUserName());
            else
                holder.userNameText.setText("");
            holder.moneyText.setText(StringUtil.formatMoney(String.valueOf(sentmoneyinfo.getSentMoneyAmount())));
            TextView textview = holder.authorName;
            // i is reused as a visibility value: 0 (VISIBLE) for a positive author id, 8 (GONE)
            // otherwise.
            if (sentmoneyinfo.getAuthorId() > 0L)
                i = 0;
            else
                i = 8;
            textview.setVisibility(i);
            // The AuthorClickListener3 made here receives the entry bound now and replaces any
            // listener from an earlier bind.
            holder.authorLayout.setOnClickListener(new AuthorClickListener3(this, sentmoneyinfo));
        }
    }

    @Override
    protected int getDataCount()
    {
        // Starts at the cap of 500; a list of 500 or fewer shows its own size, so 700 entries show
        // 500, 20 show 20 and an empty list shows 0.
        int i = 500;
        if (items.size() != 0 && items != null)
        {
            if (items.size() <= 500)
                i = items.size();
        } else
        {
            i = 0;
        }
        return i;
    }

    public void setItems(List<SentMoneyInfo> list)
    {
        // A null list is ignored and the old rows stay; any other list is kept by reference, so
        // later changes to it appear only after a notify.
        if (list != null)
        {
            items = list;
            notifyDataSetChanged();
        }
    }

    private List<SentMoneyInfo> items;
}
