package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.components.entity.SanJiangEntry;
import com.jaltelio.QDReader.viewholder.SanJiangViewHolder;

import java.util.ArrayList;

/**
 * The SanJiang recommendation list: one SanJiangViewHolder row a book. setData keeps the list
 * given and does not notify.
 */
public class SanJiangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<SanJiangEntry> entries = new ArrayList<>();

    public SanJiangAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<SanJiangEntry> entries) {
        this.entries = entries != null ? entries : new ArrayList<SanJiangEntry>();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SanJiangViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SanJiangViewHolder) holder).bind(entries.get(position));
    }
}
