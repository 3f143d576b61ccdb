/*
 * Shows a list of books in a RecyclerView, where each row has a cover loaded from the book ID, the
 * book name and the author name. The host supplies the list through setData and an optional
 * BookVestClickListener through setItemClickListener. The base QDRecyclerViewAdapter sizes the
 * list with getContentItemCount, creates rows in onCreateContentItemViewHolder and fills them in
 * onBindContentItemViewHolder, which routes each row tap to handleItemClick. setData does not
 * request a redraw, so a refresh must come from elsewhere after the list changes.
 */
package com.jaltelio.QDReader.ui.adapter.chaptercomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.chaptercomment.BookVestListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class BookVestAdapter extends QDRecyclerViewAdapter {
    /**
     * Used as passed to setData, not copied; null means the adapter has no rows.
     */
    private List<BookVestListBean.BookVestBean> bookList;
    private BookVestClickListener itemClickListener;

    public interface BookVestClickListener {
        void onItemClick(int position);
    }

    /**
     * Runs on a row tap. It passes the position bound to that row to the listener when one is set,
     * then reports the tapped view to the click tracker whether or not a listener exists.
     */
    private void handleItemClick(int position, View view) {
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id for method
        // tracing; in these methods, every return path calls o before leaving.
        AppMethodBeat.i(14366);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14366);
    }

    public void setItemClickListener(BookVestClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Looks up the row's views once per inflated layout so that binding does not search the
     * hierarchy again; authorNameText is the view with id tvInfo.
     */
    public static class BookVestViewHolder extends SimpleViewHolder {
        public ImageView coverImage;
        public TextView bookNameText;
        public TextView authorNameText;
        public ImageView coverIcon;
        public View rootView;

        public BookVestViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14321);
            rootView = itemView;
            coverImage = itemView.findViewById(R.id.ivBookCover);
            bookNameText = itemView.findViewById(R.id.tvBookName);
            authorNameText = itemView.findViewById(R.id.tvInfo);
            coverIcon = itemView.findViewById(R.id.ivBookCoverIcon);
            AppMethodBeat.o(14321);
        }
    }

    public BookVestAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14316);
        // A null list counts as empty, so the adapter can be attached to a RecyclerView before
        // setData is called.
        int size = bookList == null ? 0 : bookList.size();
        AppMethodBeat.o(14316);
        return size;
    }
    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14347);
        // Only a null list is guarded here; an out-of-range position on a non-null list throws
        // from List.get.
        Object object = bookList == null ? null : bookList.get(position);
        AppMethodBeat.o(14347);
        return object;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14341);
        // The cast holds because onCreateContentItemViewHolder only ever builds
        // BookVestViewHolder.
        BookVestViewHolder holder = (BookVestViewHolder) viewHolder;
        // The cover URL is derived from the entry's book ID, and the same drawable resource is
        // passed for both image arguments that follow it.
        YWImageLoader.loadImage(holder.coverImage, BookCoverUrls.getScreenCoverUrl(bookList.get(position).getBookId()), R.drawable.a8e, R.drawable.a8e);
        holder.bookNameText.setText(bookList.get(position).getBookName());
        holder.authorNameText.setText(bookList.get(position).getAuthorName());
        // Hidden on every bind, so a recycled row never keeps the icon visible.
        holder.coverIcon.setVisibility(View.GONE);
        // Each bind installs a new listener that replaces the one from the row's earlier use; it
        // captures the position as it was at bind time.
        holder.rootView.setOnClickListener(view -> handleItemClick(position, view));
        AppMethodBeat.o(14341);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14323);
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_comment, null);
        BookVestViewHolder viewHolder = new BookVestViewHolder(inflate);
        AppMethodBeat.o(14323);
        return viewHolder;
    }

    /**
     * Swaps only the list reference; no change notification is issued here.
     */
    public void setData(List<BookVestListBean.BookVestBean> bookList) {
        this.bookList = bookList;
    }
}
