/*
 * Turns a mixed list of search results into rows, with each item's kind picking both the layout
 * and the holder. getDataViewType reads item.kind, createDataViewHolder builds the matching holder
 * and wires it to the one shared SearchActionHandler, and bindDataViewHolder gives the holder the
 * activity's current keyword and the item. The books list is shared by reference with whoever
 * calls setBooks. Counting, typing and binding all read that same list, so it must not change
 * between a count and the binds that follow.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.AuthorViewHolder;
import com.jaltelio.QDReader.bookstore.AutoCompleteHolder;
import com.jaltelio.QDReader.bookstore.BookListBaseHolder;
import com.jaltelio.QDReader.bookstore.BookListItemHolder4;
import com.jaltelio.QDReader.bookstore.BookListItemViewHolder;
import com.jaltelio.QDReader.bookstore.MoreHolder;
import com.jaltelio.QDReader.bookstore.RecomBookListCardHolder;
import com.jaltelio.QDReader.bookstore.SearchAuthorHolder;
import com.jaltelio.QDReader.bookstore.SearchBookHolder;
import com.jaltelio.QDReader.bookstore.SearchBookListItemHolder;
import com.jaltelio.QDReader.bookstore.SearchBookListMoreHolder;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.SearchItemView;

import java.util.List;

/**
 * Mixed search result list where each item's kind picks the row layout and holder. There are no
 * headers, only data rows plus the base footer. The context must be a QDSearchActivity.
 */
public class SearchResultAdapter extends BaseRecyclerAdapter {


    /**
     * Stays null until setBooks is called. getDataCount and getDataViewType check for null, but
     * bindDataViewHolder does not, so it relies on rows being bound only while the count is
     * nonzero.
     */
    private List<ReadingHistoryItem> books;
    /**
     * One shared handler takes the actions of every holder created here.
     */
    private SearchActionListener clickListener = new SearchActionHandler(this);
    QDSearchActivity activity;
    SearchItemView searchView;

    public SearchResultAdapter(Context context, SearchItemView searchItemView) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Any other context type throws ClassCastException. Holders built later read fromSource
        // and keyword from this activity.
        activity = (QDSearchActivity) context;
        layoutInflater3 = LayoutInflater.from(context);
        searchView = searchItemView;
    }

    /**
     * Only the reference is swapped and nothing is redrawn here, so the caller must refresh the
     * list itself. Later changes to the caller's list also show through here, because no copy is
     * made.
     */
    public void setBooks(List<ReadingHistoryItem> books) {
        this.books = books;
    }

    LayoutInflater layoutInflater3;

    @Override
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, so the adapter can be attached before setBooks is called.
        return books == null ? 0 : books.size();
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder holder = null;
        View view = null;
        // viewType is the item's kind, after the base class removed its 2000 offset. Kinds must
        // stay within 0–999, or getItemViewType throws.
        if (viewType == 0) {
            // With a null parent, the inflater ignores the layout_* attributes on the row's root
            // element, so the row's size comes from the RecyclerView's defaults.
            view = layoutInflater3.inflate(R.layout.search_bookshelf_list_item, null);
            SearchBookHolder searchHolder = new SearchBookHolder(view);
            // fromSource is copied into the holder when the holder is made. Recycled holders keep
            // the old value if the activity's fromSource changes later.
            searchHolder.setSourceActivity(activity.fromSource);
            searchHolder.setCallback(clickListener);
            holder = searchHolder;
        } else if (viewType == 3) {
            view = layoutInflater3.inflate(R.layout.search_autocomplete_author, null);
            AuthorViewHolder authorViewHolder = new AuthorViewHolder(view);
            authorViewHolder.setCallback(clickListener);
            holder = authorViewHolder;
        } else if (viewType == 1) {
            view = layoutInflater3.inflate(R.layout.search_bookstore_autocomplete_item, null);
            BookListItemHolder4 bookListItemHolder4 = new BookListItemHolder4(view);
            bookListItemHolder4.setCallback(clickListener);
            bookListItemHolder4.setFromPage(activity.fromSource);
            holder = bookListItemHolder4;
        } else if (viewType == 7) {
            view = layoutInflater3.inflate(R.layout.search_booklist_auto_item, null);
            RecomBookListCardHolder cardHolder = new RecomBookListCardHolder(view);
            cardHolder.setCallback(clickListener);
            holder = cardHolder;
        } else if (viewType == 10) {
            view = layoutInflater3.inflate(R.layout.search_autocomplete_label_category_item, null);
            AutoCompleteHolder cardHolder = new AutoCompleteHolder(view);
            cardHolder.setCallback(clickListener);
            holder = cardHolder;
        } else if (viewType == 11) {
            // Kinds 10 and 11 use the same layout and holder.
            view = layoutInflater3.inflate(R.layout.search_autocomplete_label_category_item, null);
            AutoCompleteHolder cardHolder = new AutoCompleteHolder(view);
            cardHolder.setCallback(clickListener);
            holder = cardHolder;
        } else if (viewType == 4 || viewType == 12) {
            view = layoutInflater3.inflate(R.layout.search_more_layout, null);
            MoreHolder moreHolder = new MoreHolder(view);
            moreHolder.setCallback(clickListener);
            holder = moreHolder;
        } else if (viewType == 9) {
            view = layoutInflater3.inflate(R.layout.search_more_layout, null);
            SearchBookListMoreHolder searchBookListMoreHolder = new SearchBookListMoreHolder(view);
            searchBookListMoreHolder.setCallback(clickListener);
            holder = searchBookListMoreHolder;
        } else if (viewType == 8) {
            // This is the same layout and holder that SearchBookListAdapter uses, but here the
            // holder also gets the shared callback.
            view = layoutInflater3.inflate(R.layout.search_booklist_item, null);
            SearchBookListItemHolder holder1 = new SearchBookListItemHolder(view);
            holder1.setCallback(clickListener);
            holder = holder1;
        } else if (viewType == 5) {
            view = layoutInflater3.inflate(R.layout.search_bookstore_author_viewholder, null);
            SearchAuthorHolder searchAuthorHolder = new SearchAuthorHolder(view);
            searchAuthorHolder.setCallback(clickListener);
            holder = searchAuthorHolder;
        } else if (viewType == 2) {
            view = layoutInflater3.inflate(R.layout.search_author_writed_books_item, null);
            BookListItemViewHolder bookListItemViewHolder = new BookListItemViewHolder(view);
            bookListItemViewHolder.setSource(activity.fromSource);
            bookListItemViewHolder.setCallback(clickListener);
            holder = bookListItemViewHolder;
        } else {
            // Unknown kinds get an empty placeholder so this never returns null, which the base
            // class would reject.
            holder = new BaseItemViewHolder(new View(activity));
        }

        return holder;
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position counts from the first data row. Because getHeaderCount is 0, it matches the
        // adapter position for every data row.
        ReadingHistoryItem item = books.get(position);
        // A holder from an unknown kind is a plain BaseItemViewHolder and fails the instanceof
        // test, so an item of kind 6, for example, shows as an empty view.
        if (item != null && holder instanceof BookListBaseHolder) {
            // Only holders that extend BookListBaseHolder are bound.
            // Null items and placeholder holders are skipped.
            BookListBaseHolder bookHolder = (BookListBaseHolder) holder;
            bookHolder.setKeyword(activity.keyword);
            bookHolder.setEntity(item);
            bookHolder.bind();
        }
    }

    @Override
    protected int getDataViewType(int position) {
        // The default of 0 means a missing or out-of-range item still gets a real SearchBookHolder
        // row rather than the placeholder.
        int type = 0;
        // Out-of-range positions and null items fall back to kind 0, the bookshelf-style book row.
        if (books != null && position >= 0 && position < books.size()) {
            ReadingHistoryItem item = books.get(position);
            // For example, an item with kind 5 returns 5, and createDataViewHolder then builds a
            // SearchAuthorHolder. An item with kind 6 matches no branch and gets the empty
            // placeholder.
            type = item == null ? 0 : item.kind;
        }
        return type;
    }
}
