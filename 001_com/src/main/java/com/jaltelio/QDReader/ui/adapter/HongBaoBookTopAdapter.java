/*
 * Shows a ranked list of books with their rank, author and a count, and opens a book's detail page
 * when its row is tapped. setData replaces the list and refreshes it. The count and bind hooks
 * read at most the first 500 entries. Tapping a row goes through openBookDetail, which needs the
 * adapter's Context to be a BaseActivity.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HongBaoBookTopItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HongBaoBookTopAdapter extends QDRecyclerViewAdapter {
    private int dp8;
    private List<HongBaoBookTopItem> topItems = new ArrayList<>();

    public HongBaoBookTopAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13370);
        topItems = new ArrayList<>();
        // Converts 8dp to pixels once, so the padding set on every bind uses a cached value.
        dp8 = DensityUtil.dpToPx(8.0F);
        AppMethodBeat.o(13370);
    }

    private void openBookDetail(HongBaoBookTopItem item, View v) {
        AppMethodBeat.i(13439);
        ((BaseActivity) ctx).showBookDetail(new ShowBookDetailItem(item.getBookId()));
        AppClickTracker.trackView(v);
        AppMethodBeat.o(13439);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13430);
        // The row count is capped at 500; for example, 620 items show 500 rows, and 40 items show
        // 40.
        int l = (topItems.size() == 0 || topItems == null) ? 0 : (topItems.size() <= 500 ? topItems.size() : 500);
        AppMethodBeat.o(13430);
        return l;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13432);
        HongBaoBookTopItem item = getTopItem(position);
        AppMethodBeat.o(13432);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13409);
        HongBaoBookTopItem item = getTopItem(position);
        TopItemViewHolder topHolder = (TopItemViewHolder) holder;
        if (item != null) {
            YWImageLoader.loadImage(topHolder.coverView, BookCoverUrls.getBookCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            // Left and right padding are 16dp and the bottom is 8dp; only row 0 gets 16dp at the
            // top. Setting the padding on every bind resets recycled views that used to be row 0.
            topHolder.itemView.setPadding(dp8 * 2, position == 0 ? dp8 * 2 : dp8, 2 * dp8, dp8);
            if (!TextUtils.isEmpty(item.getAuthorName())) {
                topHolder.userNameView.setText(item.getAuthorName());
            } else {
                // An empty author is written as "" so a recycled row does not keep the previous
                // author.
                topHolder.userNameView.setText("");
            }
            // The rank is formatted with %d, so getTopNo must return an integer type; rank 3 and
            // name "X" give "3. X".
            topHolder.bookNameView.setText(String.format("%1$d. %2$s", item.getTopNo(), item.getBookName()));
            topHolder.moneyView.setText(StringUtils2.formatThousands(String.valueOf(item.getConut())));
            // The listener is set again on each bind and captures this item, so a recycled view
            // opens the book it currently shows.
            topHolder.itemView.setOnClickListener(v -> openBookDetail(item, v));
        }
        AppMethodBeat.o(13409);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13384);
        View view = mInflater.inflate(R.layout.item_hongbao_book_top, parent, false);
        TopItemViewHolder holder = new TopItemViewHolder(view);
        AppMethodBeat.o(13384);
        return holder;
    }

    public void setData(List<HongBaoBookTopItem> dataList) {
        AppMethodBeat.i(13378);
        // A null list is ignored and keeps the current rows; a non-null list is used as given and
        // redrawn at once.
        if (dataList != null) {
            topItems = dataList;
            notifyDataSetChanged();
        }
        AppMethodBeat.o(13378);
    }

    public HongBaoBookTopItem getTopItem(int index) {
        AppMethodBeat.i(13418);
        HongBaoBookTopItem topItem = topItems == null ? null : topItems.get(index);
        AppMethodBeat.o(13418);
        return topItem;
    }

    private class TopItemViewHolder extends RecyclerView.ViewHolder {
        TextView bookNameView;
        TextView userNameView;
        TextView moneyView;
        ImageView coverView;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14287);
            coverView = itemView.findViewById(R.id.iv_book_pic);
            bookNameView = itemView.findViewById(R.id.tv_book_name);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            moneyView = itemView.findViewById(R.id.tv_money);
            AppMethodBeat.o(14287);
        }
    }
}
