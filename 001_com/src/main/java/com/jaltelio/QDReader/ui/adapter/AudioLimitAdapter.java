/*
 * Shows a list of BookLimitItem rows in a RecyclerView through the content-item hooks of
 * QDRecyclerViewAdapter, where each row's ViewType picks between a date-range header (type 2,
 * TimeViewHolder) and an audio book row (type 1, AudioBookViewHolder). getContentItemCount and
 * getContentItemViewType read the same list that setData replaces. onCreateContentItemViewHolder
 * and onBindContentItemViewHolder switch on those same two type values, so a new type has to be
 * added to both. getItem and getAudioBookItem return the AudioBookItem held inside a row.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.BookLimitItem;
import com.jaltelio.QDReader.ui.viewholder.AudioBookViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class AudioLimitAdapter extends QDRecyclerViewAdapter {
    /**
     * Starts as an empty list so counts and lookups work before setData runs; if setData stores
     * null, getContentItemCount reports zero rows.
     */
    private List<BookLimitItem> mBookLimitItems;

    public AudioLimitAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14163);
        this.mBookLimitItems = new ArrayList<>();
        AppMethodBeat.o(14163);
    }

    /**
     * Only swaps the reference and makes no notify call, so the view shows the new rows only once
     * the adapter is notified.
     */
    public void setData(List<BookLimitItem> list) {
        this.mBookLimitItems = list;
    }

    @Override
    protected int getContentItemViewType(int i) {
        AppMethodBeat.i(14188);
        // A null row maps to type 0, while 1 and 2 are the only types
        // onCreateContentItemViewHolder builds a holder for.
        BookLimitItem bookLimitItem = this.mBookLimitItems.get(i);
        if (bookLimitItem != null) {
            AppMethodBeat.o(14188);
            return bookLimitItem.ViewType;
        } else {
            AppMethodBeat.o(14188);
            return 0;
        }
    }

    @Override
    protected int getContentItemCount() {
        // The AppMethodBeat i/o calls with the same id bracket the method, so every return path
        // calls o first.
        AppMethodBeat.i(14179);
        List<BookLimitItem> list = this.mBookLimitItems;
        if (list == null) {
            AppMethodBeat.o(14179);
            return 0;
        }
        int size = list.size();
        AppMethodBeat.o(14179);
        return size;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14228);
        AudioBookItem audioBookItem = getAudioBookItem(i);
        AppMethodBeat.o(14228);
        return audioBookItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14220);
        int contentItemViewType = getContentItemViewType(i);
        BookLimitItem bookLimitItem = this.mBookLimitItems.get(i);
        if (bookLimitItem != null) {
            AudioBookItem audioBookItem = bookLimitItem.AudioBookItem;
            // Pos is rewritten with the current adapter position on each bind, so after the list
            // shifts and rows are rebound it matches the new position.
            if (audioBookItem != null) {
                audioBookItem.Pos = i;
            }
            // The type is read from the row itself, so the holder cast below matches the holder
            // created for that same type.
            if (contentItemViewType == 2) {
                TimeViewHolder timeViewHolder = (TimeViewHolder) viewHolder;
                // With StartData "X" and EndData "Y" the header reads "X ~ Y".
                timeViewHolder.timeText.setText(new StringBuffer().append(bookLimitItem.StartData).append(" ~ ").append(bookLimitItem.EndData).toString());
                // The divider is hidden only at position 0; the else branch restores it because a
                // holder recycled from position 0 would otherwise keep it hidden.
                if (i == 0) {
                    timeViewHolder.divideView.setVisibility(View.GONE);
                } else {
                    timeViewHolder.divideView.setVisibility(View.VISIBLE);
                }
            } else if (contentItemViewType == 1) {
                ((AudioBookViewHolder) viewHolder).setAudioBook(audioBookItem);
            }
        }
        AppMethodBeat.o(14220);
    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        private View divideView;
        private TextView timeText;

        public TimeViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14770);
            this.timeText = (TextView) view.findViewById(R.id.tvTime);
            this.divideView = view.findViewById(R.id.view_divide);
            AppMethodBeat.o(14770);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14202);
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than 1 or 2 leaves the holder null.
        if (i == 2) {
            viewHolder = new TimeViewHolder(this.mInflater.inflate(R.layout.item_sanjiang_time, viewGroup, false));
        } else if (i == 1) {
            viewHolder = new AudioBookViewHolder(this.ctx, this.mInflater.inflate(R.layout.audio_limit_list_item, viewGroup, false));
        }
        AppMethodBeat.o(14202);
        return viewHolder;
    }

    public AudioBookItem getAudioBookItem(int i) {
        AppMethodBeat.i(14226);
        List<BookLimitItem> list = this.mBookLimitItems;
        // Reads the embedded AudioBookItem of the row at i, and gives null only when the list
        // itself is null.
        AudioBookItem audioBookItem = list == null ? null : list.get(i).AudioBookItem;
        AppMethodBeat.o(14226);
        return audioBookItem;
    }
}
