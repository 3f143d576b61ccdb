/*
 * Shows a ranking of BookSummary entries with cover, rank badge, author name, book name and
 * formatted total amount, and opens the book's details on a row click. Ranks 1 to 3 use medal
 * drawables with empty text; other ranks print their number. setItems ignores null and keeps the
 * list by reference, and getDataCount shows at most 500 rows.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookSummary;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TopRankAdapter extends BaseRecyclerAdapter
{

    public TopRankAdapter(Context context)
    {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        items = new ArrayList<>();
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.item_hongbao_book_top, viewgroup, false);
        return new TopRankViewHolder(this, view);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        BookSummary booksummary = items.get(i);
        TopRankViewHolder holder = (TopRankViewHolder)viewHolder;
        if (booksummary != null)
        {
            // The cover gets only the book id; no image URL is passed here.
            holder.cover.setBookid(booksummary.getBookId());
            holder.rank.setVisibility(View.VISIBLE);
            i = booksummary.getTopNo();
            // Every branch sets both text and background so recycled badges never mix ranks; rank
            // 3 shows only its drawable, rank 12 shows "12" on a transparent background.
            switch (i)
            {
            default:
                holder.rank.setText(String.valueOf(booksummary.getTopNo()));
                holder.rank.setBackgroundResource(R.color.transparent);
                break;

            case 1:
                holder.rank.setText("");
                holder.rank.setBackgroundResource(R.drawable.book_list_rank_no1);
                break;

            case 2:
                holder.rank.setText("");
                holder.rank.setBackgroundResource(R.drawable.book_list_rank_no2);
                break;

            case 3:
                holder.rank.setText("");
                holder.rank.setBackgroundResource(R.drawable.book_list_rank_no3);
                break;
            }
            // Empty names clear the text, so a recycled row drops the earlier item's names.
            if (!TextUtils.isEmpty(booksummary.getAuthorName()))
                holder.userName.setText(booksummary.getAuthorName());
            else
                holder.userName.setText("");
            if (!TextUtils.isEmpty(booksummary.getBookName()))
                holder.bookName.setText(booksummary.getBookName());
            else
                holder.bookName.setText("");
            // The total amount is turned into a String before StringUtil.formatMoney sees it.
            holder.money.setText(StringUtil.formatMoney(String.valueOf(booksummary.getTotalAmount())));
            // The listener captures this bind's summary, replacing any listener from an earlier
            // bind.
            holder.itemView.setOnClickListener(new TopRankClickListener(this, booksummary));
        }
    }

    @Override
    protected int getDataCount()
    {
        // Starts at the cap of 500: 900 entries show 500 rows, 40 show 40, and an empty list shows
        // 0.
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

    public void setItems(List<BookSummary> list)
    {
        // A null list is ignored and the current rows stay.
        if (list != null)
        {
            items = list;
            notifyDataSetChanged();
        }
    }

    private List<BookSummary> items;
}
