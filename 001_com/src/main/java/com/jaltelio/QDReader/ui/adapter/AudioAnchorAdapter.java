package com.jaltelio.QDReader.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewIds;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.AudioTypeItem;

/**
 * The rows of the voice sheet (AnchorSelectDialog): each voice's speaker name with the update state
 * of a narrated book beside it, a tick on the selected voice. Picking a voice moves the tick to it
 * and tells the listener.
 */
public class AudioAnchorAdapter extends RecyclerView.Adapter<AudioAnchorAdapter.AnchorViewHolder> {

    public interface OnAnchorSelectListener {
        void onAnchorSelect(AudioTypeItem item, int position);
    }

    private AudioTypeItem[] mData;
    private OnAnchorSelectListener mListener;

    public AudioTypeItem[] getData() {
        return mData;
    }

    /**
     * Takes the caller's array as given and redraws the list; null empties it.
     */
    public void setData(AudioTypeItem[] data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setIAnchorSelectListener(OnAnchorSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AnchorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_list_item, parent, false);
        return new AnchorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorViewHolder holder, int position) {
        AudioTypeItem item = mData[position];
        String title = item.SpeakerName == null ? "" : item.SpeakerName;
        if (!TextUtils.isEmpty(item.StatusText)) {
            title = title + " " + item.StatusText;
        }
        holder.titleView.setText(title);
        holder.selectIcon.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            for (int i = 0; i < mData.length; i++) {
                boolean select = i == adapterPosition;
                if (mData[i].isSelect != select) {
                    mData[i].isSelect = select;
                    notifyItemChanged(i);
                }
            }
            if (mListener != null) {
                mListener.onAnchorSelect(mData[adapterPosition], adapterPosition);
            }
            AppClickTracker.trackClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.length;
    }

    static class AnchorViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView selectIcon;

        AnchorViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tv_title);
            selectIcon = itemView.findViewById(ViewIds.iv_select);
        }
    }
}
