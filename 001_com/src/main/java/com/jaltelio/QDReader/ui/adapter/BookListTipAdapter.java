/*
 * Shows book-list tips in a RecyclerView, ordered by their time field. setData keeps the caller's
 * list and sorts it in place. Each bind formats the item's timestamp as a month label, and adds
 * the year when the item's calendar year differs from the current one. The bind then compares the
 * item with the one before it to decide whether the label and top divider are shown.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListTipInfoItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListTipViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Tips are shown newest first. A date header appears on the first item and wherever the month
 * (with its year) changes from the previous item.
 */
public class BookListTipAdapter extends QDRecyclerViewAdapter {
    LayoutInflater inflater;
    ArrayList<BookListTipInfoItem> tips = new ArrayList<>();

    public BookListTipAdapter(Context ctx) {
        super(ctx);
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * 对数据按时间从大到小排序
     */
    private void sortByTime() {
        // This is a bubble sort on the list itself. Each pass moves the oldest remaining item to
        // the end of the unsorted part. Adjacent items are swapped only when the later one is
        // strictly newer, so items with equal time keep their order. Example: times [5, 9, 7]
        // become [9, 5, 7] and then [9, 7, 5] in the first pass, and the second pass changes
        // nothing.
        if (tips != null && tips.size() > 0) {
            for (int i = tips.size() - 1; i > 0; i--) {//比较次数（数量减去有序的部分）
                for (int j = 0; j < i; j++) {//0下标开始到当前轮有序的尾数
                    BookListTipInfoItem item1 = tips.get(j);
                    BookListTipInfoItem item2 = tips.get(j + 1);
                    if (item2.time > item1.time) {
                        tips.set(j, item2);
                        tips.set(j + 1, item1);
                    }
                }
            }
        }
    }

    public BookListTipInfoItem getTipItem(int position) {
        if (tips != null && tips.get(position) != null) {
            return tips.get(position);
        }
        return null;
    }

    @Override
    protected int getContentItemCount() {
        return tips.size();
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookListTipViewHolder tiph = (BookListTipViewHolder) holder;


        if (tips.size() <= 0)
            return;
        BookListTipInfoItem item = tips.get(position);
        if (item == null)
            return;

        // The three patterns append suffixes from string resources, giving month only, year only,
        // and year followed by month.
        String pattern1 = "MM" + ctx.getString(R.string.d2i);
        String pattern2 = "yyyy" + ctx.getString(R.string.bhz);
        String pattern3 = "yyyy" + ctx.getString(R.string.bhz) + "MM" + ctx.getString(R.string.d2i);

        SimpleDateFormat MD = new SimpleDateFormat(pattern1);
        SimpleDateFormat Y = new SimpleDateFormat(pattern2);
        SimpleDateFormat YMD = new SimpleDateFormat(pattern3);

        // The current year decides the label's form. An item from this year shows only its month,
        // while an item from any other year shows both year and month.
        long cur = System.currentTimeMillis();
        java.util.Date curDate = new java.util.Date(cur);

        java.util.Date date = new java.util.Date(item.time);
        String itemMD = MD.format(date);
        if (!Y.format(curDate).equals(Y.format(date))) {
            tiph.monthView.setText(YMD.format(date));
        } else {
            tiph.monthView.setText(itemMD);
        }
        // The first item always opens a group, so its label and divider are shown unconditionally.
        if (position == 0) {
            tiph.monthView.setVisibility(View.VISIBLE);
            tiph.topDivider.setVisibility(View.VISIBLE);
        } else {
            BookListTipInfoItem preItem = tips.get(position - 1);
            if (preItem != null) {
                String pre = MD.format(new java.util.Date(preItem.time));
                if (!Y.format(curDate).equals(Y.format(date))) {
                    tiph.monthView.setText(YMD.format(date));
                } else {
                    tiph.monthView.setText(itemMD);
                }
                // The header is hidden only when the previous item has the same month of the same
                // year.
                if (pre.equals(itemMD) && Y.format(new java.util.Date(preItem.time)).equals(Y.format(date))) {
                    tiph.monthView.setVisibility(View.GONE);
                    tiph.topDivider.setVisibility(View.GONE);
                } else {
                    tiph.monthView.setVisibility(View.VISIBLE);
                    tiph.topDivider.setVisibility(View.VISIBLE);
                }
            }
        }
        tiph.bind(item);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.booklist_tips_itemview, null);
        BookListTipViewHolder holder = new BookListTipViewHolder(ctx, view);
        return holder;
    }

    @Override
    public Object getItem(int position) {
        return getTipItem(position);
    }

    /**
     * This keeps the caller's list itself, not a copy, and reorders it in place. No change
     * notification is sent here, so the caller must refresh the view after calling it.
     */
    public void setData(ArrayList<BookListTipInfoItem> tips) {
        this.tips = tips;
        sortByTime();
    }
}
