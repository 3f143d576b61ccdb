/*
 * Shows a profile's special column entries. Each ColumnListBean is wrapped in a
 * SpecialColumnNewItem and handed to the shared SpecialColumnViewHolder, whose layout and binding
 * live in that class.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.entity.homepage.ColumnListBean;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

//专栏条目
public class QDHomePageClomunAdapter extends QDRecyclerViewAdapter {

    /**
     * Backing data, where null counts as empty. setListBeans does not notify the adapter.
     */
    private List<ColumnListBean> listBeans;

    public QDHomePageClomunAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14968);
        // Replaces the inflater set by the base class with one built from this context;
        // onCreateContentItemViewHolder inflates with it.
        mInflater = LayoutInflater.from(context);
        AppMethodBeat.o(14968);
    }


    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14975);
        int dataNum = listBeans == null ? 0 : listBeans.size();
        AppMethodBeat.o(14975);
        return dataNum;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14999);
        ColumnListBean columnListBean = getItemBean(i);
        AppMethodBeat.o(14999);
        return columnListBean;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14986);
        // A new wrapper is built on every bind, and the row position is passed to the holder with
        // it.
        ColumnListBean columnListBean = getItemBean(i);
        ((SpecialColumnViewHolder)viewHolder).bindView(new SpecialColumnNewItem(columnListBean),i);
        AppMethodBeat.o(14986);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14980);
        View inflate = mInflater.inflate(R.layout.item_special_column, viewGroup, false);
        // Every row's holder gets the constant 3 as its second constructor argument.
        SpecialColumnViewHolder viewHolder = new SpecialColumnViewHolder(inflate,3);
	    AppMethodBeat.o(14980);
	    return viewHolder;
    }


    public void setListBeans(List<ColumnListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public ColumnListBean getItemBean(int positon) {
    	AppMethodBeat.i(14991);
	    // A null list gives null, while an index past a non-null list throws from List.get.
	    ColumnListBean columnListBean = listBeans == null ? null : listBeans.get(positon);
        AppMethodBeat.o(14991);
        return columnListBean;
    }
}
