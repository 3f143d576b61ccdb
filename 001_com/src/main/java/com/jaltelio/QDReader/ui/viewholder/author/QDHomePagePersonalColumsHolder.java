/*
 * Shows a user's column list as one home-page section, with the inherited section holder supplying
 * the recycler view, context, bound item and page state. The constructor installs a single column
 * adapter and zeroes the recycler's vertical margins. The overridden hooks then provide the
 * section's parts: a title chosen by whether the page is the viewer's own, the item's column list
 * pushed into the adapter, a "more" label, and a click action that opens the full columns screen.
 * Scroll callbacks pass the visible columns to the hosting activity under a key derived from TAG.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.homepage.ColumnBean;
import com.jaltelio.QDReader.repository.entity.homepage.ColumnListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageColumnsActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageClomunAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class QDHomePagePersonalColumsHolder extends BaseSectionMoreViewHolder<ColumnListBean, ColumnBean> {
    /**
     * Created once in the constructor and reused for every bind, so bindAdapter only swaps its
     * data instead of building a new adapter.
     */
    private QDHomePageClomunAdapter adapter;

    public QDHomePagePersonalColumsHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16300);
        adapter = new QDHomePageClomunAdapter(context);
        recyclerView.setAdapter(adapter);

        // The cast requires the recycler view to sit directly inside a LinearLayout. Zeroing both
        // margins removes vertical spacing that the shared section layout would otherwise keep.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParam.topMargin = 0;
        layoutParam.bottomMargin = 0;
        // Each list the scroll listener reports is forwarded to saveColumnData, so the hosting
        // activity always holds the latest reported columns.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(list -> {
            saveColumnData(list);
        }));
        AppMethodBeat.o(16300);
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16310);
        // Picks one of two string resources depending on whether mUserPageItem is the viewer's own
        // page.
        String title = context.getString(mUserPageItem.isMaster() ? R.string.cr7 : R.string.nz);
        AppMethodBeat.o(16310);
        return title;
    }

    @Override
    protected void bindAdapter(List<ColumnListBean> columns) {
        AppMethodBeat.i(16305);
        // Replaces the adapter's whole list and calls a full refresh, with no item-level diffing.
        adapter.setListBeans(columns);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(16305);
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16329);
        // The section is clickable only when there are more than three columns. For example, a
        // count of 3 disables itemView and returns an empty label, while 12 enables it and formats
        // the count into the cwv template. This getter therefore also changes the view's enabled
        // state.
        boolean canClick = item.getCount() > 3;
        itemView.setEnabled(canClick);
        String moreTxt = "";
        if (canClick) {
            moreTxt = String.format(context.getResources().getString(R.string.cwv), NumberFormatter.formatChinese(item.getCount()));
        }
        AppMethodBeat.o(16329);
        return moreTxt;
    }

    @Override
    protected List<ColumnListBean> getList() {
        AppMethodBeat.i(16335);
        List<ColumnListBean> list = item.getColumnList();
        AppMethodBeat.o(16335);
        return list;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16343);
        Intent intent = new Intent(context, QDHomePageColumnsActivity.class);
        // Sends the page owner's id and the total column count so the columns screen can load the
        // full list.
        intent.putExtra("UserId", Long.valueOf(mUserPageItem.getUserId()));
        intent.putExtra("Count", item.getCount());
        context.startActivity(intent);
        AppMethodBeat.o(16343);
    }

    private void saveColumnData(ArrayList columns) {
        AppMethodBeat.i(16354);
        // Nothing is stored when the holder's context is not an Activity.
        if(context instanceof Activity){
            ((BaseActivity) context).configColumnData(TAG +"_Column", columns);
        }
        AppMethodBeat.o(16354);
    }
}
