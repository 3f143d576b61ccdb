package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.SubmitFeedBackItem;
import com.jaltelio.QDReader.core.util.DateUtil;

import java.util.ArrayList;

/**
 * The rows of the feedback history (SubmitFeedBackRecordActivity): each sent feedback's title and
 * the day it was sent. The list is the one handed in; refresh redraws it.
 */
public class FeedBackRecordAdapter extends BaseRecyclerAdapter {

    private ArrayList<SubmitFeedBackItem> records;

    public FeedBackRecordAdapter(Context context, ArrayList<SubmitFeedBackItem> records) {
        super(context);
        this.records = records;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(layoutInflater.inflate(R.layout.item_feedback_record, parent, false));
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubmitFeedBackItem record = records.get(position);
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        recordHolder.titleView.setText(record.title);
        recordHolder.timeView.setText(DateUtil.formatDate(record.createTime));
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;

        RecordViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            timeView = (TextView) view.findViewById(R.id.tvTime);
        }
    }
}
