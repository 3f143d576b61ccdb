/*
 * Represents one selectable category label in a list whose selection is shared through a common
 * item list and adapter. A click on the label or the root view does one of two things. When select
 * mode is 1, it reports the label and marks it checked across the whole list. Otherwise it only
 * shows an optional toast. The adapter must call setSelectedIndex, setSelectMode and
 * setToastMessage before clicks matter, since onClick reads only these fields.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDRecomBooklistCategoryItem;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListCategoryActivity;
import com.jaltelio.QDReader.ui.adapter.QDRecomBooklistCategoryAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookListCategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Position of this row in items. It defaults to 0, so a holder whose index was never set
     * reports and checks the first entry.
     */
    private int selectedIndex;
    private List<QDRecomBooklistCategoryItem> items;
    public TextView titleView;
    public View rootView;
    private Context context;
    private QDRecomBooklistCategoryAdapter adapter;
    private QDRecomBookListCategoryActivity.OnLabelSelectedListener categoryListener;
    private int selectMode;
    private String toastMessage;

    public BookListCategoryViewHolder(View itemView, Context context, QDRecomBookListCategoryActivity.OnLabelSelectedListener listener,
                                      QDRecomBooklistCategoryAdapter adapter, List<QDRecomBooklistCategoryItem> items) {
        super(itemView);
        AppMethodBeat.i(15904);
        this.context = context;
        this.adapter = adapter;
        this.items = items;
        rootView = itemView.findViewById(R.id.rootView);
        titleView = (TextView) itemView.findViewById(R.id.txItem);
        itemView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        categoryListener = listener;
        AppMethodBeat.o(15904);
    }

    /**
     * Rewrites the checked flag of every entry so only the entry at selectedIndex is checked. For
     * example, selectedIndex 2 over four items gives false, false, true, false, and an index
     * outside the list leaves none checked. The whole adapter is then refreshed so the previously
     * checked row redraws as unchecked.
     */
    private void refreshItems() {
        AppMethodBeat.i(15919);
        if (items == null || adapter == null) {
            AppMethodBeat.o(15919);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            QDRecomBooklistCategoryItem item = items.get(i);
            item.mChecked = selectedIndex == i;
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(15919);
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    public void setToastMessage(String msg) {
        toastMessage = msg;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15933);
        // Both itemView and titleView route here. Clicks from a view with neither id skip the
        // selection logic but are still tracked.
        if (v.getId() == R.id.txItem || v.getId() == R.id.rootView) {
            if (selectMode == 1) {
                if (categoryListener != null) {
                    // The label id falls back to 0L when items is null or its entry at
                    // selectedIndex is null.
                    categoryListener.onLabelSelected(titleView.getText().toString(),
                            items != null && items.get(selectedIndex) != null ? items.get(selectedIndex).mLabelId : 0L);
                }
                refreshItems();
            } else {
                if (!StringUtils2.isBlank(toastMessage)) {
                    QDToast.show(context, toastMessage, 1);
                }
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15933);
    }
}
