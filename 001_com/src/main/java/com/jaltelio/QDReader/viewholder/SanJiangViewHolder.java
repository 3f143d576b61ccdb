package com.jaltelio.QDReader.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.SanJiangEntry;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookItemViewHolder;

/**
 * A SanJiang list row: the group's time title (shown on the group's first row only) above the
 * book, which the store's book row binds.
 */
public class SanJiangViewHolder extends RecyclerView.ViewHolder {
    public SanJiangEntry entry;
    private TextView timeTitle;
    private BookItemViewHolder bookHolder;

    private SanJiangViewHolder(LinearLayout row, TextView timeTitle, BookItemViewHolder bookHolder) {
        super(row);
        this.timeTitle = timeTitle;
        this.bookHolder = bookHolder;
    }

    public static SanJiangViewHolder create(Context context, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(context.getResources().getColor(R.color.c5c5c5));
        row.addView(title);
        View book = LayoutInflater.from(context).inflate(R.layout.item_sanjiang_book_item, row, false);
        row.addView(book);
        return new SanJiangViewHolder(row, title, new BookItemViewHolder(context, book));
    }

    public void bind(SanJiangEntry entry) {
        this.entry = entry;
        timeTitle.setText(entry.timeTitle);
        timeTitle.setVisibility(entry.hasTimeTitle ? View.VISIBLE : View.GONE);
        bookHolder.bindView(entry.book);
    }

    public void setTitleColor(int color) {
        timeTitle.setTextColor(color);
    }
}
