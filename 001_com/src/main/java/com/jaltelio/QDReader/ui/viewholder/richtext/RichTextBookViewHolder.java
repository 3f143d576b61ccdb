/*
 * Fills a book card inside a rich-text list from the item's BookStoreItem, showing a cover, name,
 * author, a category and status line, an add-to-shelf button and an optional unlock strip.
 * initView caches the child views and registers this holder as click listener, and bindView must
 * run after it to fill them. handleReward then sets the strip and the root's enabled state. A tap
 * on the card opens the book detail screen, while a tap on the button adds the book on the IO pool
 * and refreshes the button on the UI thread. Every return path calls AppMethodBeat.o with the same
 * id as its AppMethodBeat.i, so trace entries stay paired.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class RichTextBookViewHolder<T extends RichTextItem> extends RichTextBaseViewHolder<T> implements View.OnClickListener {
    protected ImageView qdivCover;
    protected TextView tvBookName;
    protected TextView tvAuthorName;
    protected TextView tvCategory;
    protected QDUIButton btnAddBook;

    protected ViewGroup mRoot;
    protected LinearLayout mUnlockShow;

    public RichTextBookViewHolder(View convertView, Context ctx) {
        super(convertView, ctx);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(15280);
        qdivCover = mView.findViewById(R.id.qdivCover);
        tvBookName = mView.findViewById(R.id.tvBookName);
        tvAuthorName = mView.findViewById(R.id.tvAuthorName);
        tvCategory = mView.findViewById(R.id.tvCategory);
        btnAddBook = mView.findViewById(R.id.btnAddBook);
        mRoot = mView.findViewById(R.id.layoutRoot);
        mUnlockShow = mView.findViewById(R.id.layout_unlock);
        // Both the card and the button route to onClick, which tells them apart by view identity.
        itemView.setOnClickListener(this);
        btnAddBook.setOnClickListener(this);
        AppMethodBeat.o(15280);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15333);
        // With no item the views keep whatever a previous bind left in them.
        if (item == null) {
            AppMethodBeat.o(15333);
            return;
        }

        // Stays 0 when the item has no book, so the cover is then requested for id 0 and falls
        // back to the placeholder drawable.
        long bookId = 0;
        BookStoreItem book = item.getBookItem();

        if (book != null) {
            // An offline book gets a fixed cover and name, hides the other fields and the button,
            // and cannot be clicked. It returns before the cover load and height setup, so mRoot
            // keeps the height from the last bind.
            if (book.isOffline()) {
                qdivCover.setImageResource(R.drawable.a8h);
                tvBookName.setText(ctx.getString(R.string.df_));
                tvAuthorName.setVisibility(View.GONE);
                tvCategory.setVisibility(View.GONE);
                btnAddBook.setVisibility(View.GONE);
                itemView.setClickable(false);
                handleReward();
                AppMethodBeat.o(15333);
                return;
            }

            // These must be re-shown because a recycled holder may last have bound an offline book
            // that hid them.
            tvAuthorName.setVisibility(View.VISIBLE);
            tvCategory.setVisibility(View.VISIBLE);
            btnAddBook.setVisibility(View.VISIBLE);
            itemView.setClickable(true);

            bookId = book.BookId;

            String bookName = book.BookName;
            if (bookName == null) {
                bookName = "";
            }
            String authorName = book.AuthorName;
            if (authorName == null) {
                authorName = "";
            }
            // For example, CategoryName "Fantasy" with BookStatus "Ongoing" gives
            // "Fantasy·Ongoing", while a null or empty category gives just "Ongoing".
            StringBuffer categoryStr = new StringBuffer();
            if (book.CategoryName != null && book.CategoryName.length() > 0) {
                categoryStr.append(book.CategoryName).append("·").append(book.BookStatus);
            } else {
                categoryStr.append(book.BookStatus);
            }
            tvBookName.setText(bookName);
            tvAuthorName.setText(String.format("%1$s ", ctx.getString(R.string.aor, authorName)));
            tvCategory.setText(categoryStr);

            updateAddBookView(book);
        }

        YWImageLoader.loadImage(qdivCover, BookCoverUrls.getScreenCoverUrl(bookId), R.drawable.a8e, R.drawable.a8e);

        // A positive reward height pins the root to that height, and otherwise it is reset to
        // WRAP_CONTENT so a recycled view does not keep an earlier fixed height.
        ViewGroup.LayoutParams layoutRoot = mRoot.getLayoutParams();
        if (item.getRewardHeight() > 0) {
            layoutRoot.height = item.getRewardHeight();
        } else {
            layoutRoot.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mRoot.setLayoutParams(layoutRoot);
        handleReward();
        AppMethodBeat.o(15333);
    }

    private void handleReward() {
        AppMethodBeat.i(15355);
        RewardItemEntity entity;
        View view = mView.findViewById(R.id.layout_unlock);
        // The strip shows only when there is a reward entity and a positive reward height, with
        // its Words count formatted into the label.
        if (item.getRewardItemEntity() != null) {
            entity = item.getRewardItemEntity();
            if (item.getRewardHeight() > 0) {
                int free = entity.Words;
                view.setVisibility(View.VISIBLE);
                TextView mTvTotal = mView.findViewById(R.id.tv_total_count);
                mTvTotal.setText(String.format(ctx.getString(R.string.c19), free));
            } else {
                view.setVisibility(View.GONE);
            }
            // DisplayType 1 disables the root, and any other type or a missing entity enables it.
            if (entity.DisplayType == 1) {
                mRoot.setEnabled(false);
            } else {
                mRoot.setEnabled(true);
            }
        } else {
            view.setVisibility(View.GONE);
            mRoot.setEnabled(true);
        }
        AppMethodBeat.o(15355);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15367);
        // A click counted as too fast is only tracked and triggers no action.
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15367);
            return;
        }
        if (v == itemView) {
            if (item != null) {
                openBookDetailActivity(item.getBookItem());
            }
        } else if (v == btnAddBook) {
            if (item != null) {
                addBook(item.getBookItem());
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15367);
    }

    protected void openBookDetailActivity(BookStoreItem bookItem) {
        AppMethodBeat.i(15392);
        if (bookItem == null) {
            AppMethodBeat.o(15392);
            return;
        }
        ShowBookDetailItem detailItem = new ShowBookDetailItem(bookItem);
        QDBookDetailActivity.start(ctx, detailItem);
        AppMethodBeat.o(15392);
    }

    /**
     * The shelf add runs on the IO pool because addBookToShelf blocks while waiting on the
     * manager's result.
     */
    protected void addBook(final BookStoreItem book) {
        AppMethodBeat.i(15397);
        if (book == null) {
            AppMethodBeat.o(15397);
            return;
        }
        ThreadPools.getIoPool().submit(() -> {
            addBookToShelf(book);
        });
        AppMethodBeat.o(15397);
    }

    // Runs on a worker thread; the button is refreshed on the UI thread afterwards.
    private void addBookToShelf(final BookStoreItem book) {
        AppMethodBeat.i(15413);
        // A null conversion skips the whole add, so no toast is shown and the button is not
        // refreshed.
        BookItem bookItem = book.changeToBookItem();

        if (bookItem != null) {
            // A book the manager already reports as available counts as success and is not added
            // again.
            if (!QDBookManager.getInstance().isBookAvailable(bookItem.QDBookId)) {
                boolean result = QDBookManager.getInstance().addBook(bookItem, false).blockingGet();

                if (result) {
                    // This mutates the shared BookStoreItem, so later binds of the same item also
                    // show the button as already shelved.
                    book.IsInShelf = 1;
                    QDToast.show(mView.getContext(), mView.getResources().getString(R.string.b1_), true);
                } else {
                    QDToast.show(mView.getContext(), mView.getResources().getString(R.string.b1a), 0);
                }
            } else {
                book.IsInShelf = 1;
                QDToast.show(mView.getContext(), mView.getResources().getString(R.string.b1_), true);
            }

            // When ctx is not an Activity the button is not refreshed now, but the next bind shows
            // the updated IsInShelf state.
            if (ctx instanceof Activity) {
                ((Activity) ctx).runOnUiThread(() -> refreshAddBookButton(book));
            }
        }
        AppMethodBeat.o(15413);
    }

    private void refreshAddBookButton(BookStoreItem book) {
        AppMethodBeat.i(15418);
        updateAddBookView(book);
        AppMethodBeat.o(15418);
    }

    protected void updateAddBookView(BookStoreItem book) {
        AppMethodBeat.i(15379);
        // Only IsInShelf == 1 disables the button and drops its icon, and any other value shows
        // the enabled add state. The book must be non-null here.
        if (book.IsInShelf == 1) {
            btnAddBook.setEnabled(false);
            btnAddBook.setText(ctx.getResources().getString(R.string.d19));
            btnAddBook.setIcon(null);
        } else {
            btnAddBook.setEnabled(true);
            btnAddBook.setText(ctx.getResources().getString(R.string.bas));
            btnAddBook.setIcon(ContextCompat.getDrawable(ctx, R.drawable.vector_tianjia_guanxi));
        }
        AppMethodBeat.o(15379);
    }
}
