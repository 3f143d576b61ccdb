/*
 * Shows a titled section listing a list owner's other book lists. The section has a title row with
 * an optional "more" arrow, followed by one inflated row per book list. Each row has three
 * overlapped covers, the list name and a count line. bindOwnerBookLists rebuilds all rows on every
 * bind and passes each one to bindBookList. Tapping a row opens that list's detail screen and then
 * calls the overridable onBookListOpened hook.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.entity.RecomBookListDetailItem;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookListHeaderViewHolder extends BaseViewHolder {
    protected Context context;
    private LayoutInflater inflater;
    private LinearLayout booksLayout;

    private View titleLayout;
    private TextView titleView;
    private View moreButton;
    private View itemDivider;

    /**
     * Set on each bindOwnerBookLists call. It picks the section title and is passed as showArrow
     * to choose the row's count format.
     */
    private boolean useOwnersList;

    /**
     * initViews must run before initClick, because initClick uses the title view it resolves.
     */
    public BookListHeaderViewHolder(Context ctx, View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        AppMethodBeat.i(15874);
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        initViews();
        initClick(onClickListener);
        AppMethodBeat.o(15874);
    }

    private void initClick(View.OnClickListener onClickListener) {
        AppMethodBeat.i(15886);
        titleLayout.setOnClickListener(onClickListener);
        AppMethodBeat.o(15886);
    }

    /**
     * 进入书单详情
     * @param item
     */
    private void openBookListDetail(QDRecomBookListItem item, View v) {
        // Passes the list id under the "RecomBookListId" extra, runs the subclass hook only after
        // the activity is started, and then records the click.
        AppMethodBeat.i(15942);
        Intent intent = new Intent(context, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", item.getBookCellId());
        context.startActivity(intent);
        onBookListOpened(item.getBookCellId());
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15942);
    }

    /**
     * Empty by default; subclasses can react to the opened list id here.
     */
    protected void onBookListOpened(long bookCellId) {

    }

    /**
     * Fills one inflated row. A null item hides the row instead of filling it. showArrow picks a
     * format with book and collect counts; otherwise the format also includes the author name.
     */
    public void bindBookList(final QDRecomBookListItem item, View view, boolean showArrow) {
        AppMethodBeat.i(15931);
        View layoutBookListRoot = view.findViewById(R.id.layoutBookListRoot);

        QDTripleOverlappedImageView qdivCover = view.findViewById(R.id.qdivCover);
        // Resets the overlap on the cover view before new ids are set.
        qdivCover.resetOverlapFactor();

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvCount = view.findViewById(R.id.tvCount);

        if (item != null) {
            view.setVisibility(View.VISIBLE);
            // Three covers are needed. The second, first and third book ids are passed in that
            // order with a 4 dp value, and any failure is only logged.
            if(item.getBooks() != null && item.getBooks().size() > 2) {
                try {
                    qdivCover.setBookIds(
                            item.getBooks().get(1).mBookId,
                            item.getBooks().get(0).mBookId,
                            item.getBooks().get(2).mBookId,
                            DensityUtil.dpToPx(4.0F));
                } catch (Exception e) {
                    Logger.exception(e);
                }
            } else {
                // With fewer than three books, -1 ids are passed for all three cover slots.
                qdivCover.setBookIds(-1L, -1L, -1L);
            }

            tvName.setText(item.getBookCellName());
            // A format failure here is logged, and the count text keeps whatever it held before.
            try{
            tvCount.setText(
                    showArrow?
                            String.format(context.getString(R.string.bx_), item.getBookCount(),item.getCollectCount()):
                            String.format(context.getString(R.string.bx8), item.getAuthorName(), item.getBookCount(), String.valueOf(item.getCollectCount()))
            );
            } catch (Exception e) {
                Logger.exception(e);
            }

            layoutBookListRoot.setOnClickListener(v -> openBookListDetail(item, v));
        } else {
            view.setVisibility(View.GONE);
        }

        AppMethodBeat.o(15931);
    }

    /**
     * A null item leaves the section as it was. Otherwise the title, the arrow and all rows are
     * rebuilt from the item.
     */
    public void bindOwnerBookLists(RecomBookListDetailItem recomBookListDetailItem) {
        AppMethodBeat.i(15900);
        if (recomBookListDetailItem == null) {
            AppMethodBeat.o(15900);
            return;
        }

        int ownerBookListCount = recomBookListDetailItem.bookListCount;
        List<QDRecomBookListItem> ownerOtherBookLists = recomBookListDetailItem.ownerOtherBookLists;
        useOwnersList = recomBookListDetailItem.useOwnersBookList;
        titleLayout.setVisibility(View.VISIBLE);

        // The arrow appears only above three lists: a count of 4 shows it and enables the title
        // tap, while 3 hides it.
        boolean showArrowBtn = ownerBookListCount > 3;

        if (useOwnersList) {
            String moreBookListTitle = context.getString(R.string.by3);
            titleView.setText(moreBookListTitle);
        } else {
            String moreBookListTitle = context.getString(R.string.by_);
            titleView.setText(moreBookListTitle);
        }

        // INVISIBLE keeps the arrow's space, so the title does not shift when the arrow is hidden.
        moreButton.setVisibility(showArrowBtn ? View.VISIBLE : View.INVISIBLE);
        titleLayout.setEnabled(showArrowBtn);
        // Old rows are removed first so that a rebind does not append to the previous lists.
        booksLayout.removeAllViews();

        QDRecomBookListItem bookList;
        for (int i = 0, size = ownerOtherBookLists.size(); i < size; i++) {
            bookList = ownerOtherBookLists.get(i);

            // A fresh row is inflated for each list, with no parent, and added only after it has
            // been bound.
            View itemView = inflater.inflate(R.layout.recom_book_list_simple_layout, null);
            bindBookList(bookList, itemView, useOwnersList);

            booksLayout.addView(itemView);
        }

        AppMethodBeat.o(15900);
    }

    /**
     * Protected so subclasses can resolve extra views. It runs from the constructor before the
     * click listener is attached.
     */
    protected void initViews() {
        AppMethodBeat.i(15885);
        titleLayout = mView.findViewById(R.id.layoutTitle);
        titleView = mView.findViewById(R.id.tvTitle);
        moreButton = mView.findViewById(R.id.ivMoreBtn);
        itemDivider = mView.findViewById(R.id.vItemDivider);
        booksLayout = mView.findViewById(R.id.relativeBooksLine);
        AppMethodBeat.o(15885);
    }
}
