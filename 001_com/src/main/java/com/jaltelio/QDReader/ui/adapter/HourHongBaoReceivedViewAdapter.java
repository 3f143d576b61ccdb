/*
 * Lists the hourly red packets the user has received, under one header showing the total amount
 * and count. The header appears only when there is at least one item. The caller supplies both
 * totals and the list together through setData. The adapter reads these fields only while binding,
 * so new data shows once the rows are bound again.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoReceivedItem;
import com.jaltelio.QDReader.ui.viewholder.redpacket.CompactReceivedHongBaoHolder;
import com.jaltelio.QDReader.ui.viewholder.redpacket.HongBaoHeaderHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class HourHongBaoReceivedViewAdapter extends QDRecyclerViewAdapter {

    private ArrayList<HourHongBaoReceivedItem> hongbaoList;
    private int totalAmount;
    private int totalNum;

    public HourHongBaoReceivedViewAdapter(Context context) {
        super(context);
    }

    public void setData(int totalAmount, int totalNum, ArrayList<HourHongBaoReceivedItem> hongbaoList) {
        // Keeps the list passed in by reference, and replaces all three values on each call.
        this.totalAmount = totalAmount;
        this.totalNum = totalNum;
        this.hongbaoList = hongbaoList;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14132);
        int count = hongbaoList == null ? 0 : hongbaoList.size();
        AppMethodBeat.o(14132);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(14123);
        // The header appears only when there is at least one item, so a null or empty list renders
        // nothing, not even the totals.
        int count = getContentItemCount() > 0 ? 1 : 0;
        AppMethodBeat.o(14123);
        return count;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14169);
        // Positions outside the list are skipped, and the holder stays unbound.
        if (position > -1 && position < getContentItemCount()) {
            CompactReceivedHongBaoHolder holder1 = (CompactReceivedHongBaoHolder) holder;
            HourHongBaoReceivedItem item = getItem(position);
            holder1.bindReceivedItem(item);
        }
        AppMethodBeat.o(14169);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14147);
        HongBaoHeaderHolder holder1 = (HongBaoHeaderHolder) holder;
        // The header shows both totals from the last setData call.
        holder1.bindAmount(totalAmount,totalNum);
        AppMethodBeat.o(14147);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14157);
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_my_received_content, parent, false);
        CompactReceivedHongBaoHolder holder = new CompactReceivedHongBaoHolder(view);
        AppMethodBeat.o(14157);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14138);
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_my_received_header, parent, false);
        HongBaoHeaderHolder holder = new HongBaoHeaderHolder(view);
        AppMethodBeat.o(14138);
        return holder;
    }

    @Override
    public HourHongBaoReceivedItem getItem(int position) {
        AppMethodBeat.i(14176);
        // A null list gives null. Otherwise the position must lie within the list, which
        // onBindContentItemViewHolder checks before calling.
        HourHongBaoReceivedItem item = hongbaoList == null ? null : hongbaoList.get(position);
        AppMethodBeat.o(14176);
        return item;
    }
}
