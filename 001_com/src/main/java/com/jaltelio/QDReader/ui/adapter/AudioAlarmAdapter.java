package com.jaltelio.QDReader.ui.adapter;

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
import com.jaltelio.QDReader.repository.entity.AudioAlarmType;

import java.util.List;

/**
 * The rows of the audio sleep-timer sheet (AudioAlarmDialog): each option's title with its extra
 * text (the remaining time), a tick on the selected option. A disabled option shows dimmed and
 * can't be picked; picking an enabled one moves the tick to it and tells the listener.
 */
public class AudioAlarmAdapter extends RecyclerView.Adapter<AudioAlarmAdapter.AlarmViewHolder> {

    public interface OnAlarmSelectListener {
        void onAlarmSelect(AudioAlarmType alarmType, int position);
    }

    private List<AudioAlarmType> mData;
    private OnAlarmSelectListener mListener;

    /**
     * Keeps the caller's list, so later changes to it show after a notify.
     */
    public void setData(List<AudioAlarmType> data) {
        mData = data;
    }

    public void setIAlarmSelectListener(OnAlarmSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_list_item, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        AudioAlarmType item = mData.get(position);
        String extTxt = item.extTxt == null ? "" : item.extTxt;
        holder.titleView.setText(item.title + extTxt);
        holder.selectIcon.setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setEnabled(item.isEnable);
        holder.itemView.setAlpha(item.isEnable ? 1f : 0.4f);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION || !mData.get(adapterPosition).isEnable) {
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                AudioAlarmType type = mData.get(i);
                boolean select = i == adapterPosition;
                if (type.isSelect != select) {
                    type.isSelect = select;
                    notifyItemChanged(i);
                }
            }
            if (mListener != null) {
                mListener.onAlarmSelect(mData.get(adapterPosition), adapterPosition);
            }
            AppClickTracker.trackClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class AlarmViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView selectIcon;

        AlarmViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tv_title);
            selectIcon = itemView.findViewById(ViewIds.iv_select);
        }
    }
}
