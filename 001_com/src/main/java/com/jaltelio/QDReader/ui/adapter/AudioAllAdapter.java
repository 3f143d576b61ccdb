/*
 * Shows audiobooks in a recycler list. setAudios stores the list and refreshes the view. Each row
 * is inflated from view_audio_item_book_list into an AudioViewHolder, then filled with the cover,
 * audio name, intro and anchor name. Tapping a row opens QDAudioDetailActivity for that item's
 * Adid.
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
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AudioAllAdapter extends QDRecyclerViewAdapter {
    private ArrayList<AudioBookItem> bookItems;

    private boolean all;
    public AudioAllAdapter(Context context,boolean all) {
        super(context);
        this.all = all;
    }


    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13350);
        int contentItemCount = 0;
        // A null list and an empty list both give 0, so rows are bound only when bookItems holds
        // at least one entry.
        if (bookItems != null && bookItems.size() > 0) {
            contentItemCount = bookItems.size();
        }
        AppMethodBeat.o(13350);
        return contentItemCount;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13380);
        AudioBookItem item = getAudioItem(position);
        AppMethodBeat.o(13380);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13369);
        AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
        // bookItems is read here without a null check, but a null list yields a content count of
        // 0.
        final AudioBookItem audioBook = bookItems.get(position);
        if (audioBook == null) {
            AppMethodBeat.o(13369);
            return;
        }
        // The small cover URL is built from the book's Adid by BookCoverUrls.getSmallCoverUrl.
        YWImageLoader.loadImage(audioViewHolder.cover, BookCoverUrls.getSmallCoverUrl(audioBook.Adid), R.drawable.a8e, R.drawable.a8e);
        // Null or empty fields are set as "", so a recycled row never keeps the previous book's
        // text. For example, a book with no Intro shows a blank description.
        audioViewHolder.intro.setText(TextUtils.isEmpty(audioBook.Intro) ? "" : audioBook.Intro);
        audioViewHolder.author.setText(TextUtils.isEmpty(audioBook.AnchorName) ? "" : audioBook.AnchorName);
        audioViewHolder.audioName.setText(TextUtils.isEmpty(audioBook.AudioName)? "" :audioBook.AudioName );
        // A new listener is set on every bind and replaces the recycled row's old one. Because it
        // captures this audioBook, a tap opens the book the row currently shows.
        audioViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14291);
                QDAudioDetailActivity.start(ctx, audioBook.Adid);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14291);
            }
        });
        AppMethodBeat.o(13369);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13353);
        final View view = LayoutInflater.from(ctx)
                .inflate(R.layout.view_audio_item_book_list, parent, false);
        AudioViewHolder audioViewHolder = new AudioViewHolder(view);
        AppMethodBeat.o(13353);
        return audioViewHolder;
    }

    public void setAudios(final ArrayList<AudioBookItem> bookItems) {
        AppMethodBeat.i(13346);
        this.bookItems = bookItems;
        notifyDataSetChanged();
        AppMethodBeat.o(13346);
    }

    public AudioBookItem getAudioItem(int position) {
        AppMethodBeat.i(13376);
        // Only a null list returns null. An out-of-range position throws from ArrayList.get.
        final AudioBookItem item = (this.bookItems == null) ? null : this.bookItems.get(position);
        AppMethodBeat.o(13376);
        return item;
    }

    /**
     * As a non-static inner class, each holder keeps a reference to the adapter. The views are
     * looked up once per inflated row, so binding skips repeated findViewById calls.
     */
    private class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView intro;
        TextView audioName;
        TextView author;

        public AudioViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14956);
            this.cover = (ImageView) view.findViewById(R.id.iv_pic);
            this.audioName = (TextView) view.findViewById(R.id.tv_audio_name);
            this.intro = (TextView) view.findViewById(R.id.tv_audio_des);
            this.author = (TextView) view.findViewById(R.id.tv_author);
            AppMethodBeat.o(14956);
        }
    }

}
