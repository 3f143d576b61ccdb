/*
 * Renders a ranked list of audio books taken from the list set by setAudioList, which count, bind
 * and getAudioBookItem all read. Each row shows a cover, the name, a tag line that joins anchor,
 * category and status with middle dots, and a chapter count. The rank marker is an image for the
 * first three positions and a numbered badge after that. The rank comes from the adapter position,
 * so the list order is the rank order. A tap opens QDAudioDetailActivity for the row's Adid.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinDrawableUtil;

import java.util.ArrayList;

public class AudioStoreRankAdapter extends QDRecyclerViewAdapter {
    /**
     * Stays null until setAudioList is called; getContentItemCount treats null as no rows.
     */
    private ArrayList<AudioBookItem> mAudioBookItems;

    public AudioStoreRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13897);
        ArrayList<AudioBookItem> arrayList = this.mAudioBookItems;
        if (arrayList == null) {
            AppMethodBeat.o(13897);
            return 0;
        }
        int size = arrayList.size();
        AppMethodBeat.o(13897);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13906);
        // One layout serves every row regardless of view type.
        RankBookViewHolder rankBookViewHolder = new RankBookViewHolder(this.mInflater.inflate(R.layout.item_audio_rank_list, viewGroup, false));
        AppMethodBeat.o(13906);
        return rankBookViewHolder;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(13929);
        AudioBookItem audioBookItem = getAudioBookItem(i);
        AppMethodBeat.o(13929);
        return audioBookItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(13915);
        RankBookViewHolder rankBookViewHolder = (RankBookViewHolder) viewHolder;
        // A null entry skips all binding, so the recycled holder keeps what its previous row
        // showed.
        AudioBookItem audioBookItem = this.mAudioBookItems.get(i);
        if (audioBookItem != null) {
            rankBookViewHolder.bookCover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(audioBookItem.Adid), 2, DensityUtil.dpToPx(4.0f), 2));
            // The font is applied to the numeric rank text on every bind, in whichever of the
            // branches below the text view ends up shown.
            FontHelper.applyFont(rankBookViewHolder.richPosition);
            rankBookViewHolder.bookName.setText(!TextUtils.isEmpty(audioBookItem.AudioName) ? audioBookItem.AudioName : "");
            // Builds the tag line from whichever of the three fields are non-empty. A dot is added
            // only when something already precedes it, so AnchorName "A", an empty category and
            // BookStatus "S" give "A·S", with no leading or doubled dot.
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(audioBookItem.AnchorName)) {
                stringBuffer.append(audioBookItem.AnchorName);
            }
            if (!TextUtils.isEmpty(audioBookItem.CategoryName)) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append("\u00b7");
                }
                stringBuffer.append(audioBookItem.CategoryName);
            }
            if (!TextUtils.isEmpty(audioBookItem.BookStatus)) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append("\u00b7");
                }
                stringBuffer.append(audioBookItem.BookStatus);
            }
            rankBookViewHolder.tag.setText(stringBuffer.toString());
            // The chapter count is formatted by NumberFormatter.formatChinese and then followed by
            // the b0f string resource.
            rankBookViewHolder.bookCount.setText(NumberFormatter.formatChinese(audioBookItem.AllAudioChapters) + this.ctx.getResources().getString(R.string.b0f));
            // Positions 0 to 2 show a fixed image and hide the number text; each branch sets both
            // views' visibility because holders are recycled across positions.
            if (i == 0) {
                rankBookViewHolder.richPositionImage.setVisibility(0);
                rankBookViewHolder.richPosition.setVisibility(8);
                rankBookViewHolder.richPositionImage.setImageResource(R.drawable.ag5);
            } else if (i == 1) {
                rankBookViewHolder.richPositionImage.setVisibility(0);
                rankBookViewHolder.richPosition.setVisibility(8);
                rankBookViewHolder.richPositionImage.setImageResource(R.drawable.ag6);
            } else if (i == 2) {
                rankBookViewHolder.richPositionImage.setVisibility(0);
                rankBookViewHolder.richPosition.setVisibility(8);
                rankBookViewHolder.richPositionImage.setImageResource(R.drawable.ag7);
            } else {
                rankBookViewHolder.richPositionImage.setVisibility(8);
                rankBookViewHolder.richPosition.setVisibility(0);
                // The badge background is loaded through SkinDrawableUtil on each bind rather than
                // fixed in the layout.
                rankBookViewHolder.richPosition.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(this.ctx, R.drawable.dn));
                // The rank is 1-based, so position 3 shows "4", right after the three image ranks.
                rankBookViewHolder.richPosition.setText(String.valueOf(i + 1));
            }
            // The listener captures this row's item, so a tap opens the book last bound to the
            // row.
            rankBookViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(14384);
                    QDAudioDetailActivity.start(AudioStoreRankAdapter.this.ctx, audioBookItem.Adid);
                    AppClickTracker.trackClick(view);
                    AppMethodBeat.o(14384);
                }
            });
        }
        AppMethodBeat.o(13915);
    }

    /**
     * Replaces the reference without notifying, so rows update only once the adapter is notified.
     */
    public void setAudioList(ArrayList<AudioBookItem> arrayList) {
        this.mAudioBookItems = arrayList;
    }

    public AudioBookItem getAudioBookItem(int i) {
        AppMethodBeat.i(13924);
        ArrayList<AudioBookItem> arrayList = this.mAudioBookItems;
        // Gives null only when no list has been set; an out-of-range index throws.
        AudioBookItem audioBookItem = arrayList == null ? null : arrayList.get(i);
        AppMethodBeat.o(13924);
        return audioBookItem;
    }

    /**
     * Static because it needs no adapter state; it only holds the views found in the row layout.
     */
    static class RankBookViewHolder extends RecyclerView.ViewHolder {
        private QDUIBookCoverView bookCover;
        private TextView bookCount;
        private TextView bookName;
        private TextView richPosition;
        private ImageView richPositionImage;
        private TextView tag;

        public RankBookViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14456);
            this.bookCover = (QDUIBookCoverView) view.findViewById(R.id.ivBookCover);
            TextView tvPlayCount = (TextView) view.findViewById(R.id.tvPlayCount);
            this.bookName = (TextView) view.findViewById(R.id.tvBookName);
            this.tag = (TextView) view.findViewById(R.id.tvBookTag);
            this.richPosition = (TextView) view.findViewById(R.id.tvRichPosition);
            this.bookCount = (TextView) view.findViewById(R.id.tvBookCount);
            this.richPositionImage = (ImageView) view.findViewById(R.id.ivRichPosition);
            RelativeLayout playCountLayout = (RelativeLayout) view.findViewById(R.id.playCountLayout);
            AppMethodBeat.o(14456);
        }
    }
}
