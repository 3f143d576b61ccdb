package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;

import java.util.List;

/**
 * The rows of the book-list library (view.RecomBookListWholeView): the cover of a list's first
 * book, its name, description and author, and its book and collection counts. A tap opens the
 * list. The tag names the view the adapter serves.
 */
public class BookListWholeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final String tag;
    private List<BookList> data;

    public BookListWholeAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setData(List<BookList> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookListHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BookList bookList = data.get(position);
        BookListHolder row = (BookListHolder) holder;
        row.nameView.setText(bookList.name);
        row.descView.setText(bookList.des);
        row.countView.setText(bookList.authorName + "  " + bookList.bookCount + context.getString(R.string.recombooklist_book_count)
                + "  " + bookList.collectCount + context.getString(R.string.recombooklist_collent_count));
        long firstBookId = bookList.books.isEmpty() ? -1 : bookList.books.get(0).bookId;
        if (firstBookId > 0) {
            GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, firstBookId, row.coverView, row.coverWidth, row.coverHeight);
        } else {
            row.coverView.setImageDrawable(null);
        }
        row.itemView.setTag(tag);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecomBookListDetailActivity.start(context, bookList.id);
            }
        });
    }

    static class BookListHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView descView;
        final TextView countView;
        final int coverWidth;
        final int coverHeight;

        BookListHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            int padding = DensityUtil.dip2px(context, 16f);
            root.setPadding(padding, padding / 2, padding, padding / 2);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            coverWidth = DensityUtil.dip2px(context, 48f);
            coverHeight = DensityUtil.dip2px(context, 64f);
            coverView = new ImageView(context);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(coverView, new LinearLayout.LayoutParams(coverWidth, coverHeight));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding / 2, 0, 0, 0);
            nameView = new TextView(context);
            descView = new TextView(context);
            descView.setMaxLines(2);
            countView = new TextView(context);
            texts.addView(nameView);
            texts.addView(descView);
            texts.addView(countView);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
