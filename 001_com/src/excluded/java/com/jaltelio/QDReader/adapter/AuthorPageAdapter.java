/*
 * Feeds a RecyclerView, through the BaseRecyclerAdapter hooks, with a list of ReadingHistoryItem
 * rows followed by at most one extra row that shows the author's written books. An item row takes
 * its view type from the item's kind. The extra row always uses type 100 and sits right after the
 * last item. Callers fill the adapter with setItems and setWritedBooks. Neither setter refreshes
 * the list.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.RecomBookListRelativeView;
import com.jaltelio.QDReader.viewholder.AuthorBookCountHolder;
import com.jaltelio.QDReader.viewholder.AuthorHeaderHolder;
import com.jaltelio.QDReader.viewholder.BaseItemViewHolder;
import com.jaltelio.QDReader.viewholder.BookListBaseHolder;
import com.jaltelio.QDReader.viewholder.BookListItemHolder;
import com.jaltelio.QDReader.viewholder.RecomBookListViewHolder;

import java.util.List;

import org.json.JSONArray;

public class AuthorPageAdapter extends BaseRecyclerAdapter {
    LayoutInflater inflater;
    private Context context;
    private List<ReadingHistoryItem> items;
    /**
     * Book data for the trailing row. It is handed unchanged to RecomBookListViewHolder, together
     * with authorId and writedBookCount.
     */
    private JSONArray writedBooks;
    private int authorId;
    private int writedBookCount;

    public AuthorPageAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ReadingHistoryItem> items) {
        this.items = items;
    }

    public void setWritedBooks(JSONArray books, int authorId, int bookCount) {
        this.writedBooks = books;
        this.authorId = authorId;
        this.writedBookCount = bookCount;
    }

    @Override
    protected int getDataCount() {
        // The count is items plus one trailing row. The trailing row exists only when both lists
        // are non-empty. Example: 4 items and a non-empty JSONArray give 5. No items give 0, even
        // when books are present.
        int i = 0;
        if ((this.items != null) && (this.items.size() != 0)) {
            int size = this.items.size();
            if ((this.writedBooks != null) && (this.writedBooks.length() != 0)) {
                i = 1;
            }
            i += size;
        }
        return i;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder holder;
        // Kinds 3, 6 and 2 inflate their own layouts. Type 100 builds the written-books view in
        // code, full width and wrap height. Any other type gets an empty placeholder view.
        if (viewType == 3) {
            View view = this.inflater.inflate(R.layout.author_head, null);
            holder = new AuthorHeaderHolder(view, this.context);
        } else if (viewType == 6) {
            View view = this.inflater.inflate(R.layout.author_middle, null);
            holder = new AuthorBookCountHolder(view, this.context);
        } else if (viewType == 2) {
            View view = this.inflater.inflate(R.layout.author_writed_books_item, null);
            holder = new BookListItemHolder(this.context, view);
        } else if (viewType == 100) {
            RecomBookListRelativeView view = new RecomBookListRelativeView(this.context);
            view.setBackgroundResource(R.drawable.item_bg_transparent);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            holder = new RecomBookListViewHolder(view);
        } else {
            holder = new BaseItemViewHolder(new View(this.context));
        }
        return holder;
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each item row's holder is cast to BookListBaseHolder, so every kind that items use must
        // map to a holder of that type. A null item leaves the recycled holder unbound.
        if ((position > -1) && (position < this.items.size())) {
            ReadingHistoryItem item = this.items.get(position);
            if (item != null) {
                BookListBaseHolder holder = (BookListBaseHolder) viewHolder;
                holder.setEntity(item);
                holder.bind();
            }
        } else if ((position >= this.items.size()) && (position < getDataCount())) {
            ((RecomBookListViewHolder) viewHolder).bindWritedBooks(this.writedBooks, this.authorId, this.writedBookCount);
        }
    }

    @Override
    protected int getDataViewType(int position) {
        // Item positions report the item's kind. The first position past the items reports 100,
        // for example position 4 with 4 items and books. Anything else reports 0.
        return (this.items != null) && (position >= 0) && (position < this.items.size())
                ? this.items.get(position).kind
                : (position >= this.items.size()) && (position < getDataCount()) ? 100 : 0;
    }
}
