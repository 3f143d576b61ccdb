/*
 * Lays out audio books as square cover tiles whose size is computed once from the screen width in
 * the constructor. Each GroupBookViewHolder applies that size to its cover and play-count area,
 * and the bind step fills the name and anchor and sends a tap to QDAudioDetailActivity with the
 * book's Adid. The limit flag passed at construction switches each tile between showing the anchor
 * name and showing the limit layout. setData replaces the list and notifies the adapter, and
 * getItem and getAudioBookItem read the same list.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.R;

import java.util.ArrayList;

public class AudioStoreGroupAdapter extends QDRecyclerViewAdapter {
    private ArrayList<AudioBookItem> bookItems;
    /**
     * Cover edge length in pixels, set once in the constructor and read by every holder, so later
     * screen width changes do not resize tiles.
     */
    private int coverWidth;
    private boolean mLimit;

    public AudioStoreGroupAdapter(Context context, boolean limit) {
        super(context);
        AppMethodBeat.i(13482);
        this.mLimit = limit;
        // Fits three tiles across with four gaps of length_16 (two edges, two between). For
        // example, a 1080 px screen and a 48 px dimension give (1080 - 192) / 3 = 296 px, and
        // integer division drops any remainder. This dimension comes from the imported R of
        // another package, while layouts and ids name the app's R in full.
        this.coverWidth = (ScreenUtil.getScreenWidth() - (this.ctx.getResources().getDimensionPixelSize(R.dimen.length_16) * 4)) / 3;
        AppMethodBeat.o(13482);
    }

    @Override
    protected int getContentItemCount() {
        // A null list, the state before setData, counts as zero tiles.
        AppMethodBeat.i(13494);
        ArrayList<AudioBookItem> arrayList = this.bookItems;
        if (arrayList == null) {
            AppMethodBeat.o(13494);
            return 0;
        }
        int size = arrayList.size();
        AppMethodBeat.o(13494);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13498);
        // The view type argument is ignored, so every position gets the same holder layout.
        GroupBookViewHolder groupBookViewHolder = new GroupBookViewHolder(LayoutInflater.from(this.ctx).inflate(com.jaltelio.QDReader.R.layout.item_audiostore_group, viewGroup, false));
        AppMethodBeat.o(13498);
        return groupBookViewHolder;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(13516);
        AudioBookItem audioBookItem = getAudioBookItem(i);
        AppMethodBeat.o(13516);
        return audioBookItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(13508);
        // For a null entry the block below is skipped, so a recycled holder keeps the texts and
        // click listener from its earlier bind.
        AudioBookItem audioBookItem = this.bookItems.get(i);
        GroupBookViewHolder groupBookViewHolder = (GroupBookViewHolder) viewHolder;
        if (audioBookItem != null) {
            // The 4 dp value is converted to pixels for the current screen density before it
            // reaches the cover widget.
            groupBookViewHolder.bookCover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(audioBookItem.Adid), 2, DensityUtil.dpToPx(4.0f), 2));
            // Empty or null names become "" so a recycled TextView does not keep the previous
            // book's title.
            groupBookViewHolder.bookName.setText(!TextUtils.isEmpty(audioBookItem.AudioName) ? audioBookItem.AudioName : "");
            groupBookViewHolder.author.setText(!TextUtils.isEmpty(audioBookItem.AnchorName) ? audioBookItem.AnchorName : "");
            // 8 is View.GONE and 0 is View.VISIBLE: with the limit flag on, the anchor is hidden
            // and the limit layout shown, and with it off the reverse.
            groupBookViewHolder.author.setVisibility(this.mLimit ? 8 : 0);
            groupBookViewHolder.limitLayout.setVisibility(this.mLimit ? 0 : 8);
            groupBookViewHolder.limitPrice.applyStrikeThrough();
            // Formats Price as an Integer into the my string resource; the next line then sets the
            // view GONE, so this text does not show in either mode.
            groupBookViewHolder.limitPrice.setText(String.format(this.ctx.getResources().getString(com.jaltelio.QDReader.R.string.my), Integer.valueOf(audioBookItem.Price)));
            groupBookViewHolder.limitPrice.setVisibility(View.GONE);
            // A new listener replaces the holder's previous one on each bind, and it captures this
            // position's item, so a tap opens the book last bound to the tile.
            groupBookViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(14978);
                    QDAudioDetailActivity.start(AudioStoreGroupAdapter.this.ctx, audioBookItem.Adid);
                    AppClickTracker.trackClick(view);
                    AppMethodBeat.o(14978);
                }
            });
        }
        // Runs for null entries too, so the play-count area is always hidden.
        groupBookViewHolder.playCountLayout.setVisibility(View.GONE);
        AppMethodBeat.o(13508);
    }

    public void setData(ArrayList<AudioBookItem> arrayList) {
        AppMethodBeat.i(13487);
        this.bookItems = arrayList;
        // Notifies a full data change, so callers need no separate refresh.
        notifyDataSetChanged();
        AppMethodBeat.o(13487);
    }

    public AudioBookItem getAudioBookItem(int i) {
        AppMethodBeat.i(13513);
        ArrayList<AudioBookItem> arrayList = this.bookItems;
        // Gives null only when no list has been set; an index outside the list throws.
        AudioBookItem audioBookItem = arrayList == null ? null : arrayList.get(i);
        AppMethodBeat.o(13513);
        return audioBookItem;
    }

    /**
     * Not static, because it reads coverWidth from the enclosing adapter.
     */
    class GroupBookViewHolder extends RecyclerView.ViewHolder {
        private QDUIBookCoverView bookCover;
        private TextView bookName;
        private TextView author;
        private LinearLayout limitLayout;
        private QDUIUnderLineTextView limitPrice;
        private RelativeLayout playCountLayout;

        public GroupBookViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13701);
            TextView tvPlayCount = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tvPlayCount);
            this.bookCover = (QDUIBookCoverView) view.findViewById(com.jaltelio.QDReader.R.id.ivBookCover);
            this.bookName = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tv_book_name);
            this.author = (TextView) view.findViewById(com.jaltelio.QDReader.R.id.tv_author);
            this.limitLayout = (LinearLayout) view.findViewById(com.jaltelio.QDReader.R.id.limit_layout);
            this.limitPrice = (QDUIUnderLineTextView) view.findViewById(com.jaltelio.QDReader.R.id.tv_limit_price);
            this.playCountLayout = (RelativeLayout) view.findViewById(com.jaltelio.QDReader.R.id.playCountLayout);
            // Width and height both use coverWidth, so the cover is square, and the play-count
            // area matches the cover width.
            this.bookCover.getLayoutParams().width = AudioStoreGroupAdapter.this.coverWidth;
            this.bookCover.getLayoutParams().height = AudioStoreGroupAdapter.this.coverWidth;
            this.playCountLayout.getLayoutParams().width = AudioStoreGroupAdapter.this.coverWidth;
            AppMethodBeat.o(13701);
        }
    }
}
