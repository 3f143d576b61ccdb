/*
 * Shows a recommendation-list header row. bind fills the name, description and count from a
 * BookStoreHeadItem and picks up to three cover book ids. A tap on the root layout opens
 * QDRecomSquareActivity, but only after bind has stored an item and only if ClickGuard does not
 * flag the tap as a rapid repeat.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.repository.entity.BookStoreHeadItem;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

public class BookStoreHeadViewHolder extends BaseViewHolder {
    private TextView nameView;
    private TextView briefView;
    private TextView countView;
    private QDTripleOverlappedImageView coverImage;
    private LinearLayout rootLayout;
    private BookStoreHeadItem headItem;

    public BookStoreHeadViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.layoutRoot);
        coverImage = itemView.findViewById(R.id.qdivCover);
        nameView = itemView.findViewById(R.id.tvName);
        briefView = itemView.findViewById(R.id.tvBrief);
        countView = itemView.findViewById(R.id.txvCount);
        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set when it is attached here.
        rootLayout.setOnClickListener(clickListener);
    }

    public void bind(BookStoreHeadItem item) {
        if(item == null) {
            return;
        }

        headItem = item;
        // A blank name leaves the text empty instead of formatting the template with nothing.
        String name = "";
        if (!StringUtils2.isBlank(headItem.Name)) {
            name = String.format(mView.getResources().getString(R.string.zm), headItem.Name);
        }
        nameView.setText(name);
        briefView.setText(headItem.Des);
        countView.setText(String.valueOf(headItem.Count));
        // The first book always goes in the middle argument. One book gives (-1, id0, -1), two
        // give (id1, id0, -1), and three or more give (id1, id0, id2), with later books ignored.
        // -1 fills unused slots, and all three are -1 for a null or empty list.
        if (headItem.booksInList != null && headItem.booksInList.size() == 1) {
            coverImage.setBookIds(-1, headItem.booksInList.get(0).QDBookId, -1);
        } else if (headItem.booksInList != null && headItem.booksInList.size() == 2) {
            coverImage.setBookIds(headItem.booksInList.get(1).QDBookId, headItem.booksInList.get(0).QDBookId, -1);
        } else if (headItem.booksInList != null && headItem.booksInList.size() >= 3) {
            coverImage.setBookIds(headItem.booksInList.get(1).QDBookId, headItem.booksInList.get(0).QDBookId, headItem.booksInList.get(2).QDBookId);
        } else {
            coverImage.setBookIds(-1, -1, -1);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is still tracked when the guard or a missing item blocks navigation.
            if (!ClickGuard.isRapidClick() && headItem != null) {
                Intent i = new Intent(mView.getContext(), QDRecomSquareActivity.class);
                mView.getContext().startActivity(i);
            }
            AppClickTracker.trackView(v);
        }
    };

}
