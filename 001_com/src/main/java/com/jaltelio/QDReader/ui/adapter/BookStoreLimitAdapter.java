/*
 * Binds BookStoreItem books into rows with a cover sized for four across the screen, the name, an
 * author line, a level icon and a discount tag. The mIsLimit flag is set once at construction and
 * picks one of two modes for every row. Limit mode hides the author line and shows a fixed tag
 * text. Otherwise the author is shown and the tag shows a value derived from InterestType, or is
 * hidden. Tapping a row opens book detail and tracks the click.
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
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.R;
import com.yw.baseutil.qdutils.NumberUtils;

import app.skin.SkinManager2;

import java.util.ArrayList;

public class BookStoreLimitAdapter extends QDRecyclerViewAdapter {
    private ArrayList<BookStoreItem> mItems;
    /**
     * Fixed at construction, so all rows of one adapter use the same mode.
     */
    private boolean mIsLimit;
    private int siteId;
    private int coverWidth;
    private int coverHeight;

    public BookStoreLimitAdapter(Context context, boolean isLimit) {
        super(context);
        AppMethodBeat.i(14360);
        this.mIsLimit = isLimit;
        int space = ctx.getResources().getDimensionPixelSize(R.dimen.length_16);
        // Four covers share the width with five gaps of length_16, using integer division. With a
        // 1080 px screen and 48 px gaps: (1080 - 240) / 4 = 210 px wide, and 210 * 4 / 3 = 280 px
        // tall.
        coverWidth = (ScreenUtil.getScreenWidth() - space * 5) / 4;
        coverHeight = coverWidth * 4 / 3;
        AppMethodBeat.o(14360);
    }

    /**
     * Opens book detail for the item first, then tracks the click.
     */
    private void onItemClick(BookStoreItem item, View view) {
        AppMethodBeat.i(14436);
        ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(item);
        QDBookDetailActivity.start(ctx, showBookDetailItem);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14436);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14375);
        // A null list counts as zero rows, which is the state before the first setData.
        int count = mItems == null ? 0 : mItems.size();
        AppMethodBeat.o(14375);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14429);
        BookStoreItem item = getItemAt(position);
        AppMethodBeat.o(14429);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14414);
        LimitViewHolder viewHolder = (LimitViewHolder) holder;
        // getItemAt returns null while no list is set, which skips the whole bind.
        final BookStoreItem item = getItemAt(position);
        if (item != null) {
            // Pos and SiteId are written into the item on every bind, so they follow its latest
            // position and the current site id.
            item.Pos = position;
            item.SiteId = siteId;
            // The cover URL is derived from BookId, and a missing name is shown as empty text.
            viewHolder.cover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(item.BookId), 1, DensityUtil.dpToPx(4.0F), 1));
            viewHolder.nameText.setText(TextUtils.isEmpty(item.BookName) ? "" : item.BookName);

            // Limit mode hides the author line. Otherwise the line is visible, showing the author,
            // or empty text, in the second colour resource.
            if (mIsLimit) {
                viewHolder.authorText.setVisibility(View.GONE);
                viewHolder.authorText.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.pj));
                viewHolder.authorText.setTextColor(SkinManager2.getColorWithContext(ctx, com.jaltelio.QDReader.R.color.zm));
            } else {
                viewHolder.authorText.setVisibility(View.VISIBLE);
                viewHolder.authorText.setText(TextUtils.isEmpty(item.AuthorName) ? "" : item.AuthorName);
                viewHolder.authorText.setTextColor(SkinManager2.getColorWithContext(ctx, com.jaltelio.QDReader.R.color.a28));
            }

            // Limit mode always shows the tag with a fixed string and ignores InterestType.
            if (mIsLimit) {
                viewHolder.discountTag.setVisibility(View.VISIBLE);
                viewHolder.discountTag.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.pj));
            } else {
                // Only InterestType values from 1 to 99 show the tag. The value is divided by 10
                // as a float, so 75 gives 7.5, then passed to NumberUtils.formatDecimal with 1 and
                // into the ai5 format string. Values of 0, below 0, or 100 and up hide the tag,
                // clearing any tag a recycled row showed.
                if (item.InterestType > 0 && item.InterestType < 100) {
                    viewHolder.discountTag.setVisibility(View.VISIBLE);
                    viewHolder.discountTag.setText(viewHolder.itemView.getResources().getString(com.jaltelio.QDReader.R.string.ai5, NumberUtils.formatDecimal(item.InterestType / 10f, 1)));
                } else {
                    viewHolder.discountTag.setVisibility(View.GONE);
                }
            }

            // The listener is set again on each bind, so a recycled row opens the book it now
            // shows.
            LevelImageHelper.setLevelImage(viewHolder.levelIcon, item.BookLevel);
            viewHolder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }
        AppMethodBeat.o(14414);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14385);
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        View inflate = LayoutInflater.from(ctx).inflate(com.jaltelio.QDReader.R.layout.item_bookstore_limit, parent, false);
        LimitViewHolder viewHolder = new LimitViewHolder(inflate);
        AppMethodBeat.o(14385);

        return viewHolder;
    }

    public void setData(ArrayList<BookStoreItem> items) {
        AppMethodBeat.i(14371);
        // A null list is accepted and gives zero rows; notifyDataSetChanged rebinds every visible
        // row.
        this.mItems = items;
        notifyDataSetChanged();
        AppMethodBeat.o(14371);
    }

    public void setSiteId(int siteId) {
        // Does not refresh, so it takes effect on the next bind only.
        this.siteId = siteId;
    }

    public BookStoreItem getItemAt(int position) {
        BookStoreItem bookStoreItem;
        AppMethodBeat.i(14423);
        if (this.mItems != null) {
            // ArrayList.get throws for an out-of-range position; null is returned only when no
            // list is set.
            bookStoreItem = this.mItems.get(position);
        } else {
            bookStoreItem = null;
        }
        AppMethodBeat.o(14423);
        return bookStoreItem;
    }

    class LimitViewHolder extends RecyclerView.ViewHolder {
        private QDUIBookCoverView cover;
        private TextView authorText;
        private TextView nameText;
        private ImageView levelIcon;
        private QDUITagView discountTag;

        /**
         * This is a non-static inner class, so it reads the adapter's cover size and applies it to
         * the layout params once per holder.
         */
        public LimitViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15118);
            this.cover = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_pic);
            this.nameText = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_book_name);
            this.authorText = itemView.findViewById(com.jaltelio.QDReader.R.id.tv_author);
            this.levelIcon = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_book_lvl);
            discountTag = itemView.findViewById(com.jaltelio.QDReader.R.id.tvDiscount);

            cover.getLayoutParams().width = coverWidth;
            cover.getLayoutParams().height = coverHeight;
            AppMethodBeat.o(15118);
        }

    }

}
