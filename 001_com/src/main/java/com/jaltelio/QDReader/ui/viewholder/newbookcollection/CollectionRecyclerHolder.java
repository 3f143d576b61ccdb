/*
 * Base for holders that host a nested RecyclerView. Subclasses assign recyclerView in their
 * constructors and call addImpressionListener from bindView. The RecyclerScrollListener then
 * reports items seen while scrolling, and sendColumnData forwards them to the host activity under
 * its tag.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CollectionRecyclerHolder extends BaseViewHolder {
    /**
     * Subclasses have to assign this before addImpressionListener runs, because that method calls
     * methods on it.
     */
    protected RecyclerView recyclerView;
    protected RecyclerScrollListener impressionListener;
    protected Context ctx;

    public CollectionRecyclerHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16731);
        ctx = itemView.getContext();
        AppMethodBeat.o(16731);
    }

    /**
     * autotracker
     */

    private void sendColumnData(ArrayList list) {
        AppMethodBeat.i(16746);
        // Outside an Activity context the reported list is dropped.
        if (ctx instanceof Activity) {
            ((BaseActivity) ctx).configColumnData(((BaseActivity) ctx).getTag(), list);
        }
        AppMethodBeat.o(16746);
    }

    protected void addImpressionListener() {
        AppMethodBeat.i(16741);
        // Removing the old listener first keeps exactly one impression listener attached; binding
        // three times still leaves one.
        if (impressionListener != null) {
            recyclerView.removeOnScrollListener(impressionListener);
            impressionListener = null;
        }
        impressionListener = new RecyclerScrollListener(list -> sendColumnData(list));
        recyclerView.addOnScrollListener(impressionListener);
        AppMethodBeat.o(16741);
    }
}
