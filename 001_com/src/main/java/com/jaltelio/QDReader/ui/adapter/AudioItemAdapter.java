/*
 * Fills a list of audiobook rows. The caller supplies the list and a from-store flag, and
 * AudioBookItemViewHolder draws each row from its item. The adapter only stores each item's
 * position on the item before handing it to the holder.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioBookItemViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class AudioItemAdapter extends QDRecyclerViewAdapter {
    /**
     * Kept by reference and may be null. A null list counts as zero rows.
     */
    private List<AudioBookItem> list;
    private boolean mFromStore;

    public AudioItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13933);
        int count = list == null ? 0 : list.size();
        AppMethodBeat.o(13933);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13954);
        AudioBookItem item = getBookItem(position);
        AppMethodBeat.o(13954);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(13947);
        AudioBookItemViewHolder holder = (AudioBookItemViewHolder) viewHolder;
        AudioBookItem item = getBookItem(position);
        if (item != null) {
            // Writes the current display position into the item on every bind, so the item carries
            // its latest position.
            item.Pos = position;
            // Passes mFromStore through to the holder, which decides how the row looks with it.
            holder.bindItem(item, position, mFromStore);
        }
        AppMethodBeat.o(13947);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13941);
        View view = mInflater.inflate(R.layout.item_audio_list, parent, false);
        // The holder gets the adapter's context along with the inflated row.
        AudioBookItemViewHolder holder = new AudioBookItemViewHolder(ctx, view);
        AppMethodBeat.o(13941);
        return holder;
    }

    public void setFromStore(boolean fromStore) {
        this.mFromStore = fromStore;
    }

    public void setList(List<AudioBookItem> list) {
        this.list = list;
    }

    /**
     * Returns null only when no list has been set. An out-of-range position makes List.get throw
     * IndexOutOfBoundsException.
     */
    public AudioBookItem getBookItem(int position) {
        AppMethodBeat.i(13923);
        if (this.list == null) {
            AppMethodBeat.o(13923);
            return null;
        }
        AudioBookItem item = list.get(position);
        AppMethodBeat.o(13923);
        return item;
    }
}
