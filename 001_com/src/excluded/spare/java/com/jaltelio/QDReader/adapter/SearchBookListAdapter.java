/*
 * Lists found books in a RecyclerView, one SearchBookListItemHolder per ReadingHistoryItem. Each
 * holder gets the activity's current keyword before binding. setBooks has to be called before the
 * RecyclerView asks for the item count, because getDataCount reads the list directly.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.QDSearchBookListMoreActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.SearchBookListItemHolder;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

public class SearchBookListAdapter extends BaseRecyclerAdapter {

    private List<ReadingHistoryItem> books;
    private QDSearchBookListMoreActivity activity;

    public SearchBookListAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a QDSearchBookListMoreActivity, because its keyword field is read on
        // every bind.
        activity = (QDSearchBookListMoreActivity) context;
        // A second inflater from the same context, kept in the field declared at the end of the
        // class and used by createDataViewHolder.
        layoutInflater2 = LayoutInflater.from(context);
    }

    @Override
    protected int getDataCount() {
        return books.size();
    }

    public void setBooks(List<ReadingHistoryItem> books) {
        this.books = books;
    }


    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater2.inflate(R.layout.search_booklist_item, null);
        SearchBookListItemHolder holder = new SearchBookListItemHolder(view);
        return holder;
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchBookListItemHolder bookHolder = (SearchBookListItemHolder) holder;
        ReadingHistoryItem item = books.get(position);
        // The keyword is set before setEntity and bind, so bind uses the keyword that is current
        // at bind time rather than the one at creation.
        bookHolder.setKeyword(activity.keyword);
        bookHolder.setEntity(item);
        bookHolder.bind();
    }

    LayoutInflater layoutInflater2;
}
