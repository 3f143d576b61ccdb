/*
 * Fills one row of a ranked book-list list: the rank and name, a count line that depends on the
 * rank type, and up to three overlapped book covers. The whole item view carries clickListener,
 * which opens RecomBookListDetailActivity with the bound item's bookListId. It does nothing when
 * ClickGuard reports a rapid click or no item is bound yet. bind stores the item and rank type
 * that the click and the text rely on, and the constructor only finds the views.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailItem;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecomBookListViewHolder extends BaseViewHolder {
    private QDTripleOverlappedImageView coverView;
    private TextView nameView;
    private TextView countView;
    private View dividerView;
    private int rankType = 1;
    private BookListLastWeekDetailItem item;
    /**
     * Every exit path, including both early returns, calls AppClickTracker.trackView and closes
     * the AppMethodBeat bracket, so tracking happens even when the tap is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15949);
            Logger.e("onClick");
            if (ClickGuard.isRapidClick()) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15949);
                return;
            }
            if (item == null) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15949);
                return;
            }
            openDetail();
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15949);
        }
    };

    public RecomBookListViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15903);
        mView.setOnClickListener(clickListener);
        dividerView = view.findViewById(R.id.vItemDivider);
        nameView = (TextView) view.findViewById(R.id.tvName);
        countView = (TextView) view.findViewById(R.id.tvCount);
        coverView = (QDTripleOverlappedImageView) view.findViewById(R.id.qdivCover);
        AppMethodBeat.o(15903);
    }

    /**
     * Reads item directly, so it is only called from the click listener after the null check.
     */
    private void openDetail() {
        AppMethodBeat.i(15909);
        Intent intent = new Intent();
        intent.putExtra("RecomBookListId", item.bookListId);
        intent.setClass(mView.getContext(), RecomBookListDetailActivity.class);
        mView.getContext().startActivity(intent);
        AppMethodBeat.o(15909);
    }

    public void bind(BookListLastWeekDetailItem item, int position, int rankType) {
        AppMethodBeat.i(15973);
        if (item == null) {
            AppMethodBeat.o(15973);
            return;
        }
        this.item = item;
        dividerView.setVisibility(View.VISIBLE);
        this.rankType = rankType;
        // Position is zero-based, so position 0 is shown as rank 1, as "1  " followed by the list
        // name.
        nameView.setText(String.valueOf(position+1) + "  " + item.bookListName);
        // Type 1 shows the owner, book count and collect count. Types 2 and 3 each use their own
        // format string and show the increased count inside a red font tag, parsed by
        // Html.fromHtml. Negative counts are shown as 0, and any other type leaves countView's
        // text as it was.
        switch (this.rankType) {
            case 1:
                countView.setText(String.format(mView.getResources().getString(R.string.bx8), item.OwnerName, item.BookCount < 0 ? 0 : item.BookCount, item.CollectCount < 0 ? 0 : item.CollectCount));
                break;
            case 2:
                String.format(mView.getResources().getString(R.string.bx1), " " + String.valueOf(item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " ");
                countView.setText(Html.fromHtml(String.format(mView.getResources().getString(R.string.bx1), "<font color='#FF0000'> " + String.valueOf(item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " </font>")));
                break;
            case 3:
                String.format(mView.getResources().getString(R.string.bx0), " " + String.valueOf(item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " ");
                countView.setText(Html.fromHtml(String.format(mView.getResources().getString(R.string.bx0), "<font color='#FF0000'> " + String.valueOf(item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " </font>")));
                break;
            default:
                break;
        }
        // covers are laid out as second, first, third book
        if (item.booksInList != null && item.booksInList.size() == 1) {
            coverView.setBookIds(-1L, item.booksInList.get(0).QDBookId, -1L);
        } else if (item.booksInList != null && item.booksInList.size() == 2) {
            coverView.setBookIds(item.booksInList.get(1).QDBookId, item.booksInList.get(0).QDBookId, -1L);
        } else if (item.booksInList != null && item.booksInList.size() >= 3) {
            coverView.setBookIds(item.booksInList.get(1).QDBookId, item.booksInList.get(0).QDBookId, item.booksInList.get(2).QDBookId);
        } else {
            coverView.setBookIds(-1L, -1L, -1L);
        }
        AppMethodBeat.o(15973);
    }


}
