/*
 * Binds free-read book entries into rows. Each row has a cover sized to fit four across the
 * screen, the book name, a level icon and a claim button. The button's state depends on the ticket
 * count from setData, the login state and the entry's UseStatus. Tapping the row opens book detail
 * for the entry's nested Book. Tapping the button hands the item and the button to
 * FreeReadListener, which performs the claim. getItem and getItemAt return the nested
 * BookStoreItem rather than the wrapper.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreFreeReadItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.R;

import java.util.ArrayList;

public class BookStoreFreeReadAdapter extends QDRecyclerViewAdapter {
    /**
     * Held by reference. Each element wraps a Book that the cover, name, level icon and row click
     * are built from.
     */
    private ArrayList<BookStoreFreeReadItem> mItems;
    /**
     * Receives claim-button taps. It may be null, in which case taps are only tracked.
     */
    private FreeReadListener mListener;
    private int siteId;
    /**
     * Ticket count from the last setData. A value of 0 while the user is logged in disables every
     * claim button.
     */
    private int mFreeReadTicketNum;
    /**
     * Computed once in the constructor and applied to each holder's cover when the holder is
     * created.
     */
    private int coverWidth;
    private int coverHeight;

    public BookStoreFreeReadAdapter(Context context, FreeReadListener listener) {
        super(context);
        AppMethodBeat.i(13277);
        this.mListener = listener;

        int space = ctx.getResources().getDimensionPixelSize(R.dimen.length_16);
        // Four covers share the width with five gaps of the length_16 dimension, using integer
        // division. With a 1080 px screen and 48 px gaps: (1080 - 240) / 4 = 210 px wide, and 210
        // * 4 / 3 = 280 px tall.
        coverWidth = (ScreenUtil.getScreenWidth() - space * 5) / 4;
        coverHeight = coverWidth * 4 / 3;
        AppMethodBeat.o(13277);
    }

    private void onItemClick(BookStoreFreeReadItem item, View view) {
        AppMethodBeat.i(13354);
        BookStoreItem storeItem = item.Book;
        // An entry without a Book opens nothing, but the click is still tracked.
        if (storeItem != null) {
            ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(storeItem);
            QDBookDetailActivity.start(ctx, showBookDetailItem);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13354);
    }

    private void onGetTicketClick(BookStoreFreeReadItem item, FreeReadViewHolder holder, View view) {
        AppMethodBeat.i(13349);
        if (this.mListener != null) {
            // The holder's button is passed so the listener can change its state after a claim.
            this.mListener.onGetTicket(item, holder.getButton);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13349);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13294);
        int count = mItems == null ? 0 : mItems.size();
        AppMethodBeat.o(13294);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13341);
        // Returns the nested Book, or null when no list is set.
        BookStoreItem item = getItemAt(position);
        AppMethodBeat.o(13341);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13335);
        FreeReadViewHolder viewHolder = (FreeReadViewHolder) holder;
        final BookStoreFreeReadItem item = mItems.get(position);
        if (item != null) {
            final BookStoreItem storeItem = item.Book;
            // Without a Book, the cover, name and level icon keep whatever the recycled holder
            // last showed. The button is still updated below.
            if (storeItem != null) {
                storeItem.Pos = position;
                storeItem.SiteId = siteId;

                // The cover URL is derived from BookId.
                viewHolder.cover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(storeItem.BookId), 1, DensityUtil.dpToPx(4.0F), 1));
                viewHolder.nameText.setText(TextUtils.isEmpty(item.Book.BookName) ? "" : item.Book.BookName);
                LevelImageHelper.setLevelImage(viewHolder.levelIcon, item.Book.BookLevel);
            }

            // Logged in with zero tickets disables the button whatever UseStatus says. Otherwise
            // UseStatus picks the state: 1 is enabled, 2 is disabled with a second label, and 0 is
            // disabled with the same label as 1. Any other value leaves the button as the recycled
            // holder had it. Example: zero tickets, logged out and UseStatus 1 gives an enabled
            // button.
            if (mFreeReadTicketNum == 0 && QDUserManager.getInstance().isLoggedIn()) {//受次数限制
                viewHolder.getButton.setEnabled(false);
                viewHolder.getButton.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.agh));
            } else {
                if (item.UseStatus == 1) {//可领取
                    viewHolder.getButton.setEnabled(true);
                    viewHolder.getButton.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.agh));
                } else if (item.UseStatus == 2) {
                    viewHolder.getButton.setEnabled(false);
                    viewHolder.getButton.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.cys));
                } else if (item.UseStatus == 0) {
                    viewHolder.getButton.setEnabled(false);
                    viewHolder.getButton.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.agh));
                }
            }

            // Both listeners are set again on each bind, so a recycled row acts on the item it now
            // shows.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(item, v));

            viewHolder.getButton.setOnClickListener(v -> onGetTicketClick(item, viewHolder, v));
        }

        AppMethodBeat.o(13335);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13299);
        View view = LayoutInflater.from(ctx).inflate(com.jaltelio.QDReader.R.layout.view_store_free_book_get_ticket, null);
        FreeReadViewHolder viewHolder = new FreeReadViewHolder(view);
        AppMethodBeat.o(13299);

        return viewHolder;
    }

    public void setData(ArrayList<BookStoreFreeReadItem> items, int freeReadTicketNum) {
        AppMethodBeat.i(13286);
        this.mItems = items;
        // Items and ticket count are replaced together before one full refresh, so the button rule
        // never mixes old and new values.
        this.mFreeReadTicketNum = freeReadTicketNum;
        notifyDataSetChanged();
        AppMethodBeat.o(13286);
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public BookStoreItem getItemAt(int position) {
        AppMethodBeat.i(13291);
        // Returns the element's Book, which may itself be null.
        BookStoreItem item = mItems == null ? null : mItems.get(position).Book;
        AppMethodBeat.o(13291);
        return item;
    }

    /**
     * The host implements this to perform the claim. It receives the item and that row's button.
     */
    public interface FreeReadListener {
        void onGetTicket(BookStoreFreeReadItem item, QDUIButton btn);
    }

    /**
     * This is a non-static inner class, so it reads the adapter's coverWidth and coverHeight. The
     * cover size is set once here, not on each bind.
     */
    class FreeReadViewHolder extends RecyclerView.ViewHolder {
        private QDUIBookCoverView cover;
        private TextView nameText;
        private QDUIButton getButton;
        private ImageView levelIcon;

        public FreeReadViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14974);
            cover = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_pic);

            TextView tagText = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_tag);
            nameText = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_book_name);
            getButton = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_get);
            levelIcon = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_book_lvl);

            cover.getLayoutParams().width = coverWidth;
            cover.getLayoutParams().height = coverHeight;
            cover.setCoverSize(coverWidth, coverHeight);
            AppMethodBeat.o(14974);
        }
    }

}
