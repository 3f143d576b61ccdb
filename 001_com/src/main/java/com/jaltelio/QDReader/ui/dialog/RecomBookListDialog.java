/*
 * Bottom dialog showing recommendation book-list entries in a recycler view through
 * QDRecomBooklistBottomAdapter. setItems and setBookItem only store values, which are pushed into
 * the adapter when getView builds the view, so they must be called before that happens. The
 * adapter also receives this dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDCustomHeightRecycleView;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.adapter.QDRecomBooklistBottomAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class RecomBookListDialog extends BaseDialog {
    private QDCustomHeightRecycleView recyclerView;
    private View mView;
    /**
     * A separate field that hides the inherited mContext; the constructor sets it to the same
     * context.
     */
    private Context mContext;
    private List<QDRecomBookListMineTabItem> items;
    private QDRecomBooklistBottomAdapter adapter;
    private ShowBookDetailItem bookItem;

    public RecomBookListDialog(Context context) {
        super(context);
        AppMethodBeat.i(24554);
        // Starts as an empty list so bindView still has data when setItems is never called.
        this.items = new ArrayList();
        this.mContext = context;
        AppMethodBeat.o(24554);
    }

    private void init() {
        AppMethodBeat.i(24584);
        this.recyclerView = (QDCustomHeightRecycleView)mView.findViewById(R.id.container);
        this.recyclerView.setLayoutManager(this.mContext);
        this.bindView();
        AppMethodBeat.o(24584);
    }

    protected View getView() {
        AppMethodBeat.i(24562);
        this.mView = this.mInflater.inflate(R.layout.recom_booklist_bottom_layout, null);
        this.init();
        View view = this.mView;
        AppMethodBeat.o(24562);
        return view;
    }

    public void setBookItem(ShowBookDetailItem bookDetailItem) {
        this.bookItem = bookDetailItem;
    }

    private void bindView() {
        AppMethodBeat.i(24592);
        // The adapter is created once and reused if getView runs again, getting the current items
        // and book item each time.
        if (this.adapter == null) {
            this.adapter = new QDRecomBooklistBottomAdapter(this.mContext);
        }

        this.adapter.setItems(this.items);
        this.adapter.setBookItem(this.bookItem);
        // Hands the adapter this dialog.
        this.adapter.setDialog(this);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItems(this.items);
        this.adapter.notifyDataSetChanged();
        AppMethodBeat.o(24592);
    }

    public void setItems(List<QDRecomBookListMineTabItem> items) {
        this.items = items;
    }

    /**
     * Delegates to the base class show(int, int) with both arguments 0.
     */
    public void show() {
        AppMethodBeat.i(24567);
        this.show(0, 0);
        AppMethodBeat.o(24567);
    }
}
