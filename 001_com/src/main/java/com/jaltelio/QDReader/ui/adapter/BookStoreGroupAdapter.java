/*
 * Binds BookStoreItem books into grid cells. Each cell shows a cover sized for three across the
 * screen, the author, the book name and a level icon. setData swaps in the list and refreshes;
 * setSiteId stores the value that each bind copies into the item. Tapping a cell opens the book
 * detail screen for that item and then tracks the click.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.ywlogin.ui.R;

import java.util.ArrayList;

public class BookStoreGroupAdapter extends QDRecyclerViewAdapter {
    /**
     * Held by reference; null means no cells.
     */
    private ArrayList<BookStoreItem> bookItems;
    private int siteId;
    private int coverWidth;
    private int coverHeight;

    public BookStoreGroupAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14659);
        int space = ctx.getResources().getDimensionPixelSize(R.dimen.length_16);
        // Three covers share the width with four gaps of length_16, using integer division. With a
        // 1080 px screen and 48 px gaps: (1080 - 192) / 3 = 296 px wide, and 296 * 4 / 3 = 394 px
        // tall, the fraction dropped.
        coverWidth = (ScreenUtil.getScreenWidth() - space * 4) / 3;
        coverHeight = coverWidth * 4 / 3;
        AppMethodBeat.o(14659);
    }

    /**
     * Opens book detail for the item first, then tracks the click.
     */
    private void onItemClick(BookStoreItem item, View view) {
        AppMethodBeat.i(14729);
        ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(item);
        QDBookDetailActivity.start(ctx, showBookDetailItem);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14729);
    }

    @Override
    protected int getContentItemCount() {
        int count;
        AppMethodBeat.i(14670);
        // A null list counts as zero cells, which is the state before the first setData.
        if (this.bookItems != null) {
            count = this.bookItems.size();
        } else {
            count = 0;
        }
        AppMethodBeat.o(14670);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14720);
        BookStoreItem itemAt = getItemAt(position);
        AppMethodBeat.o(14720);
        return itemAt;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14704);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // getItemAt returns null while no list is set, which skips the whole bind.
        final BookStoreItem item = getItemAt(position);
        if (item != null) {
            // Pos and SiteId are written into the item on every bind, so they follow its latest
            // position and the current site id.
            item.Pos = position;
            item.SiteId = siteId;
            // The cover URL comes from BookId, and the same drawable resource is passed to the
            // loader for both of its trailing resource arguments.
            String quURL = BookCoverUrls.getScreenCoverUrl(item.BookId);
            YWImageLoader.loadImage(groupViewHolder.cover, quURL, com.jaltelio.QDReader.R.drawable.a8e, com.jaltelio.QDReader.R.drawable.a8e);
            // An empty author or name clears that view's text.
            if (item != null && !TextUtils.isEmpty(item.AuthorName)) {
                groupViewHolder.authorText.setText(item.AuthorName);
            } else {
                groupViewHolder.authorText.setText("");
            }
            if (item != null && !TextUtils.isEmpty(item.BookName)) {
                groupViewHolder.nameText.setText(item.BookName);
            } else {
                groupViewHolder.nameText.setText("");
            }
            // A missing BookName or AuthorName clears the view rather than leaving a recycled
            // cell's old text.
            LevelImageHelper.setLevelImage(groupViewHolder.levelIcon, item.BookLevel);
            // The listener is set again on each bind, so a recycled cell opens the book it now
            // shows.
            groupViewHolder.itemView.setOnClickListener(v -> onItemClick(item, v));

        }
        AppMethodBeat.o(14704);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14680);
        View inflate = LayoutInflater.from(this.ctx).inflate(com.jaltelio.QDReader.R.layout.bookstore_group_gridview, null);
        GroupViewHolder holder = new GroupViewHolder(inflate);
        AppMethodBeat.o(14680);
        return holder;
    }

    public void setData(ArrayList<BookStoreItem> items) {
        AppMethodBeat.i(14663);
        // A null list is accepted and gives zero cells; notifyDataSetChanged rebinds every visible
        // cell.
        this.bookItems = items;
        notifyDataSetChanged();
        AppMethodBeat.o(14663);
    }

    public void setSiteId(int siteId) {
        // Does not refresh, so it takes effect on the next bind only.
        this.siteId = siteId;
    }

    public BookStoreItem getItemAt(int position) {
        BookStoreItem bookStoreItem;
        AppMethodBeat.i(14713);
        if (this.bookItems != null) {
            // ArrayList.get throws for an out-of-range position; null is returned only when no
            // list is set.
            bookStoreItem = this.bookItems.get(position);
        } else {
            bookStoreItem = null;
        }
        AppMethodBeat.o(14713);
        return bookStoreItem;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView authorText;
        private ImageView cover;
        private TextView nameText;
        private ImageView levelIcon;

        /**
         * Sizes the cover from the adapter's precomputed dimensions once per holder; binds never
         * change it.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13276);
            this.authorText = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_author);
            this.cover = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_pic);
            this.nameText = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_book_name);
            this.levelIcon = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_book_lvl);


            cover.getLayoutParams().width = coverWidth;
            cover.getLayoutParams().height = coverHeight;
            AppMethodBeat.o(13276);
        }
    }

}
