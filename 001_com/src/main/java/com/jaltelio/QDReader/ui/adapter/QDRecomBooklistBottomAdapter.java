/*
 * Lists book list entries as BookListAddViewHolder rows, each inflated from
 * recom_booklist_common_item. Each holder is built with the dialog from setDialog and bound with
 * the book detail from setBookItem and its own QDRecomBookListMineTabItem. Holders created before
 * setDialog receive a null dialog, and rows bound before setBookItem receive a null detail. On
 * each bind, mIsAdd picks one of two looks, and the spacer gap is hidden when the list holds a
 * single row.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.dialog.RecomBookListDialog;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListAddViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class QDRecomBooklistBottomAdapter extends QDRecyclerViewAdapter {
    private List<QDRecomBookListMineTabItem> mData;
    private RecomBookListDialog mDialog;
    private ShowBookDetailItem mBookItem;
    /**
     * The text colours of a freshly inflated name view. They are used to undo the grey colour that
     * a recycled row may still carry from an earlier bind.
     */
    private ColorStateList mNameColors;

    public QDRecomBooklistBottomAdapter(Context ctx) {
        super(ctx);
        AppMethodBeat.i(14687);
        // Starts as an empty list, so the count is zero before setItems. setItems may still set it
        // to null, which both the count and getItemAt handle.
        mData = new ArrayList<QDRecomBookListMineTabItem>();
        AppMethodBeat.o(14687);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14694);
        int size = mData == null ? 0 : mData.size();
        AppMethodBeat.o(14694);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14728);
        View view = mInflater.inflate(R.layout.recom_booklist_common_item, parent, false);
        BookListAddViewHolder bookListAddViewHolder = new BookListAddViewHolder(view, ctx, mDialog);
        // Read from each new holder before any bind has changed it, so it holds the layout's own
        // colours. Every creation overwrites it with values from the same layout.
        mNameColors = bookListAddViewHolder.nameView.getTextColors();
        AppMethodBeat.o(14728);
        return bookListAddViewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14753);
        BookListAddViewHolder addViewHolder = (BookListAddViewHolder) holder;
        QDRecomBookListMineTabItem item = getItemAt(position);
        if (item == null) {
            AppMethodBeat.o(14753);
            return;
        }
        // Each bind gives the holder the current book detail and this row's list entry.
        addViewHolder.setBookDetail(mBookItem);
        addViewHolder.setBookList(item);
        addViewHolder.nameView.setText(item.mListName);
        // mIsAdd == 0 shows mAddDesc as the status text and greys out the name, the status and the
        // icon; any other value hides the status line and restores the name and the icon.
        if (item.mIsAdd == 0) {
            addViewHolder.statusView.setVisibility(View.VISIBLE);
            addViewHolder.statusView.setText(item.mAddDesc);
            addViewHolder.nameView.setEnabled(false);
            addViewHolder.nameView.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a2a));
            addViewHolder.statusView.setEnabled(false);
            addViewHolder.statusView.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a2a));
            addViewHolder.iconView.setAlpha(100);
        } else {
            addViewHolder.statusView.setVisibility(View.GONE);
            addViewHolder.nameView.setEnabled(true);
            if (mNameColors != null) {
                addViewHolder.nameView.setTextColor(mNameColors);
            }
            // 255 is the value the greyed-out branch lowers to 100, so a recycled row gets its
            // full icon back.
            addViewHolder.iconView.setAlpha(255);
        }

        // Exactly one row hides the gap; two or more rows show it on every row. For example, a
        // count of 1 gives GONE and a count of 3 gives VISIBLE on all three rows.
        if (getContentItemCount() == 1) {
            addViewHolder.gapView.setVisibility(View.GONE);
        } else {
            addViewHolder.gapView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(14753);
    }

    @Override
    public Object getItem(int index) {
        AppMethodBeat.i(14761);
        QDRecomBookListMineTabItem item = getItemAt(index);
        AppMethodBeat.o(14761);
        return item;
    }

    public void setBookItem(ShowBookDetailItem item) {
        mBookItem = item;
    }

    public void setDialog(RecomBookListDialog dialog) {
        mDialog = dialog;
    }

    public void setItems(List<QDRecomBookListMineTabItem> data) {
        // Stored by reference, and null is allowed.
        mData = data;
    }

    public QDRecomBookListMineTabItem getItemAt(int index) {
        AppMethodBeat.i(14717);
        // Returns null for a null or empty list, or for an index at or past the end. For example,
        // with size 2, index 2 gives null. A negative index is not caught and throws from
        // List.get.
        if (mData != null && mData.size() > 0 && index < mData.size()) {
            QDRecomBookListMineTabItem a = mData.get(index);
            AppMethodBeat.o(14717);
            return a;
        } else {
            AppMethodBeat.o(14717);
            return null;
        }
    }
}
