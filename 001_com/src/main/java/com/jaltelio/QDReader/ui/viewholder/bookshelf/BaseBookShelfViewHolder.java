/*
 * Abstract RecyclerView holder that the bookshelf row types share. The adapter pushes per-row
 * state into the protected fields through the setters: the shelf item, edit mode, click listeners,
 * position, item count, selected id and context. It then calls refresh, which runs the subclass's
 * bindView and afterwards toggles the optional top and bottom spacer views. Every setter therefore
 * has to run before refresh for the bind to see current values.
 */
package com.jaltelio.QDReader.ui.viewholder.bookshelf;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;

import java.util.Map;

public abstract class BaseBookShelfViewHolder extends RecyclerView.ViewHolder {
    protected boolean editMode = false;
    protected BookShelfItem bookShelfItem;
    protected Map<String, String> eventParams;
    protected View.OnClickListener clickListener;
    protected View.OnLongClickListener longClickListener;
    /**
     * Set by the adapter rather than read from the holder; refresh compares it with itemCount - 1,
     * so with itemCount 5 only position 4 shows the bottom spacer.
     */
    protected int position;
    protected int itemCount;
    /**
     * BookViewHolder treats only values above zero as a selection, so the default 0 means no book
     * is selected.
     */
    protected long selectedBookId;
    protected View rootView;
    protected Context context;

    /*增加第一个占位item的适配*/
    private int headerCount = 1;
    /**
     * Either spacer may be null when the inflated layout has no view with that id; refresh checks
     * both before use.
     */
    private View firstItemBlank;
    private View lastItemBlank;

    public void setSelectedBookId(long bookId) {
        selectedBookId = bookId;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * Leaves context null, so setContext must be called before refresh, because subclass bindView
     * methods read resources through context.
     */
    public BaseBookShelfViewHolder(View view) {
        super(view);
        rootView = view;
        firstItemBlank = view.findViewById(R.id.viewFirstItemBlank);
        lastItemBlank = view.findViewById(R.id.viewLastItemBlank);
    }

    public BaseBookShelfViewHolder(View view, Context ctx) {
        super(view);
        rootView = view;
        context = ctx;
        firstItemBlank = view.findViewById(R.id.viewFirstItemBlank);
        lastItemBlank = view.findViewById(R.id.viewLastItemBlank);
    }

    public abstract void bindView();

    public void setEditMode(boolean bool) {
        editMode = bool;
    }

    public void setBookShelfItem(BookShelfItem item) {
        bookShelfItem = item;
    }

    public void setEventParams(Map<String, String> params) {
        eventParams = params;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * bindView runs first, so spacer visibility is applied after and on top of whatever the
     * subclass bound.
     */
    public void refresh() {
        bindView();
        if (firstItemBlank != null) {
            // Uses the live adapter position, not the position field. With headerCount 2,
            // positions 0 and 1 show the top spacer, but only while the new shelf style flag is
            // off.
            if (getAdapterPosition() <= (headerCount - 1) && !QDAppConfigHelper.getBookShelfNewStyle()) {
                firstItemBlank.setVisibility(View.VISIBLE);
            } else {
                firstItemBlank.setVisibility(View.GONE);
            }
        }

        if (lastItemBlank != null) {
            // With itemCount 0 the target is -1, which a non-negative position never matches, so
            // the spacer stays hidden.
            if (position == itemCount - 1) {
                lastItemBlank.setVisibility(View.VISIBLE);
            } else {
                lastItemBlank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hooks that subclasses can override; the base class does nothing on moves or selection
     * changes.
     */
    public void onItemMoved(int position) {

    }

    public void onSelectionChanged(boolean selected) {

    }
}
