package com.ixlefen.pay.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.pay.ResourceIds;
import com.ixlefen.pay.core.entity.PayChannelItem;
import com.ixlefen.pay.core.entity.PayInfoRespItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels of YWPayChannelsActivity, one row each: the channel's name. A row has the id
 * ResourceIds.layoutChannelsItem and the channel's id as its tag, and tells the click listener
 * that setData handed in.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<PayChannelItem> mChannels = new ArrayList<>();
    private View.OnClickListener mOnClickListener;

    public ChannelsAdapter(Context context) {
        mContext = context;
    }

    /** The channels of info (none when it has none) and who hears a tap on a row. */
    public void setData(PayInfoRespItem info, View.OnClickListener listener) {
        mChannels.clear();
        if (info != null && info.getChannels() != null) {
            mChannels.addAll(info.getChannels());
        }
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        row.setId(ResourceIds.layoutChannelsItem);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayChannelItem channel = mChannels.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(channel.getName());
        row.setTag(channel.getID());
        row.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }
}
