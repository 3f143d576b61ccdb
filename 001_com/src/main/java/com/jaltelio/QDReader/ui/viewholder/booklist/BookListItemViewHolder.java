/*
 * Binds one recommended book list row and opens the list's detail screen with the list id when the
 * row is tapped. The row shows a formatted summary line, a ranked title and up to three overlapped
 * cover images.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookListItemViewHolder extends BaseViewHolder {
    public QDTripleOverlappedImageView coverView;
    public TextView nameView;
    public TextView countView;
    private Context context;

    public BookListItemViewHolder(View itemView, Context context) {
        super(itemView);
        AppMethodBeat.i(16005);
        this.context = context;
        coverView = (QDTripleOverlappedImageView) itemView.findViewById(R.id.qdivCover);
        nameView = (TextView) itemView.findViewById(R.id.tvName);
        countView = (TextView) itemView.findViewById(R.id.tvCount);
        AppMethodBeat.o(16005);
    }

    public void bindItem(QDRecomBookListItem item, final int position) {
        AppMethodBeat.i(16023);
        // The format resource receives author name, book count and collect count in that order, so
        // its placeholders must follow that order.
        countView.setText(String.format(context.getString(R.string.bx8), item.getAuthorName(), item.mBookCount, String.valueOf(item.mCollectCount)));

        // Rank is 1-based: position 0 shows as "1. " followed by the list name.
        nameView.setText((position + 1) + ". " + item.mBookCellName);

        // When mBooks is null the cover view keeps whatever it showed before.
        if (item.mBooks != null) {
            coverView.resetOverlapFactor();
            int count = item.mBooks.size();
            long book1 = count > 1 ? item.mBooks.get(1).mBookId : 0L;
            long book0 = count > 0 ? item.mBooks.get(0).mBookId : 0L;
            long book2 = count > 2 ? item.mBooks.get(2).mBookId : 0L;
            // Ids are passed in the order second, first, third, with 0L for missing books. For
            // example, two books with ids 11 and 22 give (22, 11, 0).
            coverView.setBookIds(book1, book0, book2);
        }
        // A new listener replaces the previous one on every bind, so a recycled row always opens
        // the list it currently shows.
        itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(15957);
                        if (item != null) {
                            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
                            intent.putExtra("RecomBookListId", item.mBookCellId);
                            context.startActivity(intent);
                        }
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(15957);
                    }
                }
        );
        AppMethodBeat.o(16023);
    }
}
