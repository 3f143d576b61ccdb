/*
 * Binds one BookStoreItem into a store list row: the cover, the name, a tag line of author,
 * category, status and word count, the description, and the add-to-shelf button state. The button
 * state depends on whether QDBookManager already has the book. bindView stores a
 * ShowBookDetailItem as the row's tag, and the row click listener reads that tag to open the
 * book's detail page. Adding to the shelf runs on the IO pool and waits for the result there. It
 * then shows a toast and, on success, sets the button to state 2 on the main thread.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StoreBookViewHolder extends BaseViewHolder{

    private QDUIBookCoverView coverView;
    private TextView bookNameView;
    private TextView tagView;
    private TextView descView;
    private QDUIButton addShelfButton;
    View dividerView;
    View rootView;
    private Context context;
    private String bookId = "";

    public StoreBookViewHolder(Context context,View rootView) {
        super(rootView);
        this.context = context;
        initViews(rootView);
    }


    private void initViews(View rootView) {
        coverView = rootView.findViewById(R.id.ivBookCover);
        bookNameView = rootView.findViewById(R.id.tvBookName);
        tagView = rootView.findViewById(R.id.tvBookTag);
        descView = rootView.findViewById(R.id.tvBookInfo);
        addShelfButton = rootView.findViewById(R.id.btnAddBookShelf);
        dividerView = rootView.findViewById(R.id.divide);
        this.rootView = rootView;
        // itemClickListener is a field initializer, so it has already run once the constructor
        // body starts and is not null here.
        rootView.setOnClickListener(itemClickListener);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is set by bindView; a row that was never bound has no tag, and the click is
            // only tracked.
            final ShowBookDetailItem item = (ShowBookDetailItem) view.getTag();
            if (item == null) {
                AppClickTracker.trackClick(view);
                return;
            }
            ReportHelper2.getInstance().track(bookId);
            ((BaseActivity) view.getContext()).showBookDetail(item);
            view.getContext();
            AppClickTracker.trackClick(view);

        }
    };

    private void onAddShelfClick(BookStoreItem item, View view) {
        // addBookToShelf blocks on blockingGet, so it is submitted to the IO pool rather than run
        // on the click thread.
        ThreadPools.getIoPool().submit(() -> {
            addBookToShelf(item);
        });

        AppClickTracker.trackClick(view);
    }

    private void showAddedState() throws Exception{
        // State 2 is the same state bindView uses for a book already on the shelf.
        addShelfButton.setButtonState(2);
    }

    private void addBookToShelf(BookStoreItem storeItem) {
        BookItem item = new BookItem();
        item.Type = "qd";
        item.QDBookId = storeItem.BookId;
        item.CategoryId = 0;
        item.Author = TextUtils.isEmpty(storeItem.AuthorName) ? "" : storeItem.AuthorName;
        item.BookName = TextUtils.isEmpty(storeItem.BookName) ? "" : storeItem.BookName;
        item.LastChapterTime = storeItem.LastChapterUpdateTime;
        item.LastChapterName = !TextUtils.isEmpty(storeItem.LastUpdateChapterName) ? storeItem.LastUpdateChapterName : "";
        // Waits on the IO thread until the book manager reports whether the book was added.
        boolean isAdded = QDBookManager.getInstance().addBook(item, false).blockingGet();
        if (isAdded) {
            QDToast.show(context, context.getString(R.string.b1_), 0);
            // The empty Observable completes at once on the main thread, so showAddedState runs
            // there. Declaring throws Exception lets it be used as the completion action.
            Observable.empty().observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> showAddedState())
                    .subscribe();
        } else {
            QDToast.show(context, context.getString(R.string.b1b), 0);
        }
    }


    public void bindView(BookStoreItem item) {
        if (item == null) return;
        boolean isInShelf = QDBookManager.getInstance().isBookAvailable(item.BookId);
        coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getBookCoverUrl(item.BookId), 1, DensityUtil.dpToPx(4.0F), 1));
        bookNameView.setText(TextUtils.isEmpty(item.BookName) ? "" : item.BookName);
        // Parts are joined with "·", and a separator goes only between parts present. For example,
        // author "A", category "C" and an empty status give "A·C·" before the formatted word count
        // is appended.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(item.AuthorName)) {
            stringBuffer.append(item.AuthorName);
        }
        if (!TextUtils.isEmpty(item.CategoryName)) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("·");
            }
            stringBuffer.append(item.CategoryName);
        }
        if (!TextUtils.isEmpty(item.BookStatus)) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("·");
            }
            stringBuffer.append(item.BookStatus);

        }
        if (stringBuffer.length() > 0) {
            stringBuffer.append("·");
        }
        // State 2 marks a book already on the shelf, and 0 marks one that is not.
        addShelfButton.setButtonState(isInShelf ? 2 : 0);
        tagView.setText(stringBuffer.append(NumberFormatter.formatChinese(item.WordsCount)).toString());
        descView.setText(TextUtils.isEmpty(item.Description) ? "" : item.Description);
        dividerView.setVisibility(View.VISIBLE);
        ShowBookDetailItem tagItem = new ShowBookDetailItem(item);
        rootView.setTag(tagItem);
        // The listener is replaced on each bind, so it always captures the item currently shown in
        // this row.
        addShelfButton.setOnClickListener(view -> {
            onAddShelfClick(item, view);
        });
    }


}
