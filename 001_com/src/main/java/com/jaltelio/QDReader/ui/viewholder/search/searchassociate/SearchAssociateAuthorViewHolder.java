/*
 * Binds an author row of search suggestions: the author name, passed through keyword highlighting
 * when it matches, and below it a list of that author's books. Clicking the author row opens the
 * author home page by id and name. Clicking a book row opens book detail with the id stored in
 * that row's tag. The nested AuthorBookAdapter is created once in the constructor but attached
 * only by the bind branch that has books. That branch also sorts the list in place and fixes the
 * list's height to the book count.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchassociate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchAssociateAuthorViewHolder extends BaseSearchViewHolder {
    /**
     * One adapter per holder, created in setupRecyclerView and reused across binds.
     */
    private AuthorBookAdapter authorAdapter;
    private View authorItemView;
    private TextView authorNameView;
    private RecyclerView booksRecyclerView;

    class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView bookNameView;

        public BookViewHolder(View view) {
            super(view);
            AppMethodBeat.i(16249);
            this.bookNameView = (TextView) view.findViewById(R.id.book_name);
            AppMethodBeat.o(16249);
        }
    }

    public SearchAssociateAuthorViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16220);
        this.authorItemView = view.findViewById(R.id.author_item);
        this.authorNameView = (TextView) view.findViewById(R.id.authorName);
        this.booksRecyclerView = (RecyclerView) view.findViewById(R.id.author_books);
        setupRecyclerView();
        AppMethodBeat.o(16220);
    }

    /**
     * Only sets the layout manager; the adapter is attached only in the bindView branch where
     * books exist.
     */
    private void setupRecyclerView() {
        AppMethodBeat.i(16225);
        this.authorAdapter = new AuthorBookAdapter();
        // LinearLayoutManager lays rows out vertically by default, which the height calculation in
        // bindView relies on.
        this.booksRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        AppMethodBeat.o(16225);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16261);
        // With no search item bound, every view keeps its previous state.
        if (this.searchItem != null) {
            // An empty keyword gives plain text. Otherwise the highlight helper is used only when
            // the name contains the keyword.
            if (TextUtils.isEmpty(this.keyword)) {
                this.authorNameView.setText(this.searchItem.AuthorName);
            } else if (this.searchItem.AuthorName.contains(this.keyword)) {
                DateUtil.setHighlightText(this.searchItem.AuthorName, this.keyword, this.authorNameView);
            } else {
                this.authorNameView.setText(this.searchItem.AuthorName);
            }
            this.authorItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(16246);
                    // Reads searchItem when the click happens, so it opens whichever item is bound
                    // at that moment.
                    NavigationHelper.openAuthorHomePageWithName(SearchAssociateAuthorViewHolder.this.context, SearchAssociateAuthorViewHolder.this.searchItem.AuthorId, SearchAssociateAuthorViewHolder.this.searchItem.AuthorName);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(16246);
                }
            });
            // clear() drops the adapter's reference to the list last given to setData, leaving
            // the earlier item's AuthorBooks intact. removeAllViews drops the rows of the list
            // about to be hidden.
            if (this.searchItem.AuthorBooks == null || this.searchItem.AuthorBooks.size() <= 0) {
                this.authorAdapter.clear();
                this.booksRecyclerView.removeAllViews();
                this.booksRecyclerView.setVisibility(View.GONE);
            } else {
                // setData sorts the passed list in place, so the search item's own AuthorBooks
                // order changes too.
                this.authorAdapter.setData(this.searchItem.AuthorBooks);
                // The adapter is set on every bind and then notified, so rows redraw for the new
                // list even when the adapter was already attached.
                this.booksRecyclerView.setAdapter(this.authorAdapter);
                this.authorAdapter.notifyDataSetChanged();
                // Each book row is 44dp high, placed below the 44dp author row
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(this.searchItem.AuthorBooks.size() * 44));
                layoutParams.setMargins(0, DensityUtil.dpToPx(44.0f), 0, 0);
                this.booksRecyclerView.setLayoutParams(layoutParams);
                this.booksRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(16261);
    }

    private class AuthorBookAdapter extends RecyclerView.Adapter<BookViewHolder> {
        private List<BookItem> authorBooks;
        /**
         * One listener is shared by all rows and reads the book id from the clicked view's tag, so
         * onBindViewHolder must set the tag first.
         */
        private View.OnClickListener bookOnClick;

        private AuthorBookAdapter() {
            AppMethodBeat.i(16195);
            this.bookOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(16237);
                    // The tag must be a Long; onBindViewHolder stores QDBookId boxed.
                    QDBookDetailActivity.start(SearchAssociateAuthorViewHolder.this.itemView.getContext(), ((Long) view.getTag()).longValue());
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(16237);
                }
            };
            AppMethodBeat.o(16195);
        }

        /**
         * After this call getItemCount returns 0, and notifyDataSetChanged removes the rows
         * already shown.
         */
        public void clear() {
            AppMethodBeat.i(16228);
            List<BookItem> list = this.authorBooks;
            if (list != null) {
                this.authorBooks = null;
            }
            notifyDataSetChanged();
            AppMethodBeat.o(16228);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(16214);
            List<BookItem> list = this.authorBooks;
            int size = list != null ? list.size() : 0;
            AppMethodBeat.o(16214);
            return size;
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            AppMethodBeat.i(16202);
            BookViewHolder bookViewHolder = new BookViewHolder(LayoutInflater.from(SearchAssociateAuthorViewHolder.this.context).inflate(R.layout.search_autocomplete_author_books_item_view, null));
            AppMethodBeat.o(16202);
            return bookViewHolder;
        }

        public void setData(List<BookItem> list) {
            AppMethodBeat.i(16222);
            this.authorBooks = list;
            List<BookItem> list2 = this.authorBooks;
            if (list2 != null && list2.size() > 0) {
                // Available books first, null items last
                Collections.sort(this.authorBooks, new Comparator<BookItem>() {
                    @Override
                    public int compare(BookItem bookItem, BookItem bookItem2) {
                        AppMethodBeat.i(16215);
                        if (bookItem == null && bookItem2 == null) {
                            AppMethodBeat.o(16215);
                            return 0;
                        } else if (bookItem == null || bookItem2 == null) {
                            int i = 1;
                            if (bookItem != null) {
                                i = -1;
                            }
                            AppMethodBeat.o(16215);
                            return i;
                        } else {
                            // Availability is queried twice per comparison and not cached, so each
                            // sort repeats these lookups.
                            boolean isBookAvailable = QDBookManager.getInstance().isBookAvailable(bookItem._Id);
                            boolean isBookAvailable2 = QDBookManager.getInstance().isBookAvailable(bookItem2._Id);
                            if (isBookAvailable && isBookAvailable2) {
                                AppMethodBeat.o(16215);
                                return 0;
                            } else if (isBookAvailable) {
                                AppMethodBeat.o(16215);
                                return -1;
                            } else if (isBookAvailable2) {
                                AppMethodBeat.o(16215);
                                return 1;
                            } else {
                                AppMethodBeat.o(16215);
                                return 0;
                            }
                        }
                    }
                });
            }
            AppMethodBeat.o(16222);
        }

        @Override
        public void onBindViewHolder(BookViewHolder bookViewHolder, int i) {
            AppMethodBeat.i(16211);
            BookItem bookItem = this.authorBooks.get(i);
            // A null entry sets no text, tag or listener on the row.
            if (bookItem != null) {
                bookViewHolder.bookNameView.setText(bookItem.BookName);
                bookViewHolder.itemView.setTag(Long.valueOf(bookItem.QDBookId));
                bookViewHolder.itemView.setOnClickListener(this.bookOnClick);
            }
            AppMethodBeat.o(16211);
        }
    }
}
