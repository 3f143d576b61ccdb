/*
 * Lists local files in a RecyclerView, one row per FileItem, and marks files whose full name is
 * already in a list of book names. The constructor stores the initial data through setData, and
 * updata swaps the file list and redraws. Each bind fills in name, path and size and sets the
 * action button by checking bookList for the item's FullName. Row clicks go to the
 * ListItemOpListener if one was set before binding.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.FileItem;
import com.jaltelio.QDReader.ui.viewholder.FileViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class FileListAdapter extends QDRecyclerViewAdapter {
    ArrayList<FileItem> list;
    Context ctx;
    LayoutInflater inflater;
    ArrayList<String> bookList;
    boolean isSearch;
    private ListItemOpListener mItemOpListener;

    public FileListAdapter(Context context, ArrayList<FileItem> data,
                           ArrayList<String> bookData) {
        super(context);
        AppMethodBeat.i(13944);
        ctx = context;
        inflater = LayoutInflater.from(context);
        setData(data, bookData);
        AppMethodBeat.o(13944);
    }

    /**
     * Uses the row position as the item id, so ids shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null file list becomes an empty one so getContentItemCount can size it. bookList is kept
     * as given.
     */
    private void setData(ArrayList<FileItem> data,
                         ArrayList<String> bookData) {
        AppMethodBeat.i(13957);
        bookList = bookData;
        if (data != null) {
            list = data;
        } else {
            list = new ArrayList<>();
        }
        AppMethodBeat.o(13957);
    }

    public void setItemOpListener(ListItemOpListener itemOpListener) {
        mItemOpListener = itemOpListener;
    }

    public void setLayoutHeight(boolean search) {
        isSearch = search;
    }

    public void updata(ArrayList<FileItem> data) {
        AppMethodBeat.i(13965);
        list = data;
        notifyDataSetChanged();
        AppMethodBeat.o(13965);
    }

    /**
     * No range check here. index must be from 0 to size minus one, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public FileItem getFileItem(int index) {
        AppMethodBeat.i(13973);
        FileItem fileItem = list.get(index);
        AppMethodBeat.o(13973);
        return fileItem;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13977);
        int size = list.size();
        AppMethodBeat.o(13977);
        return size;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14042);
        FileItem fileItem = getFileItem(i);
        AppMethodBeat.o(14042);
        return fileItem;
    }

    protected FileViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13985);
        View view = inflater.inflate(R.layout.item_local_files, parent, false);
        FileViewHolder holder = new FileViewHolder(view);
        AppMethodBeat.o(13985);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(final ViewGroup parent, final int viewType) {
        AppMethodBeat.i(14035);
        FileViewHolder viewHolder = createFileViewHolder(parent, viewType);
        AppMethodBeat.o(14035);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14021);
        final FileViewHolder viewHolder = (FileViewHolder) holder;
        // The listener is attached only when one is set at bind time. The bound position is
        // captured in the closure, so a row clicked after the list changes without a rebind
        // reports its old position.
        if (mItemOpListener != null)
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppMethodBeat.i(14331);
                    mItemOpListener.onListItemOp(viewHolder.itemView, 1, 1, position);
                    AppClickTracker.trackClick(v);
                    AppMethodBeat.o(14331);
                }
            });
        FileItem item = list.get(position);

        viewHolder.pathView.setText(item.Path);
        // An empty path hides the path line. This runs before the type check below because that
        // check may hide it again.
        if (StringUtils2.isEmpty(item.Path)) {
            viewHolder.pathView.setVisibility(View.GONE);
        } else {
            viewHolder.pathView.setVisibility(View.VISIBLE);
        }
        viewHolder.nameView.setText(item.FileName);
        // Types 1 and below hide path, size and action button, whatever the path check above
        // chose. Other types keep the path visibility from that check.
        if (item.Type <= 1) {
            viewHolder.pathView.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
        } else {
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setText(item.FileSize);

            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // Matches on FullName. A file already in bookList gets a disabled button with the d19
            // text; any other file gets an enabled one with b19.
            if (bookList.contains(item.FullName)) {
                viewHolder.actionButton.setEnabled(false);
                viewHolder.actionButton.setText(ctx.getString(R.string.d19));
            } else {
                viewHolder.actionButton.setEnabled(true);
                viewHolder.actionButton
                        .setText(ctx.getString(R.string.b19));
            }
        }
        AppMethodBeat.o(14021);
    }

}
