/*
 * Shows a list of ad items, all sized to one equal width computed when data is set. setData stores
 * the list, derives coverWidth and refreshes the adapter. Each bind applies that width to the
 * row's AdView, stamps the item with the site id and a fixed column tag, and hands it to
 * AdView.bindView. setSiteId must be called before rows bind for the id to reach them.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.view.AdView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookCategoryADAdapter extends QDRecyclerViewAdapter {

    private int siteId;
    private int coverWidth;
    private ArrayList<QDADItem> mAdItems;
    /**
     * True makes the full screen width available to the items; false first subtracts a dimension
     * resource from it.
     */
    private boolean mIsFill;

    public BookCategoryADAdapter(Context context, boolean isFill) {
        super(context);
        this.mIsFill = isFill;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13822);
        int sum = 0;
        if (mAdItems != null) {
            sum = mAdItems.size();
        }
        AppMethodBeat.o(13822);
        return sum;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13829);
        View view = mInflater.inflate(R.layout.item_book_category_ad, parent, false);
        ADItemViewHolder holder = new ADItemViewHolder(view);
        AppMethodBeat.o(13829);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(13844);
        ADItemViewHolder viewHolder = (ADItemViewHolder) holder;
        QDADItem adItem = mAdItems.get(pos);
        ViewGroup.LayoutParams layoutParams = viewHolder.adView.getLayoutParams();
        // Mutates the existing layout params in place, so coverWidth must already be set by
        // setData when rows bind.
        layoutParams.width = coverWidth;
        if (adItem != null) {
            // The site id and column tag are written onto the item before bindView, so the view
            // sees them during binding.
            adItem.SiteId = siteId;
            adItem.Col = "topgrid";
            viewHolder.adView.setImageTypeADHasCorner(true);
            viewHolder.adView.bindView(adItem);
        }
        AppMethodBeat.o(13844);
    }

    public void setData(ArrayList<QDADItem> list) {
        AppMethodBeat.i(13813);
        // The list must be non-null and non-empty, since a size of 0 makes the integer division
        // throw ArithmeticException. Example: fill mode, a 1080px screen, a 48px gap and 3 items
        // give (1080 - 4 × 48) / 3 = 888 / 3 = 296px each; any remainder is dropped.
        mAdItems = list;
        // Share the available width evenly, leaving a gap before, between and after the items.
        coverWidth = ((mIsFill ? ScreenUtil.getScreenWidth() : ScreenUtil.getScreenWidth() - ctx.getResources().getDimensionPixelOffset(R.dimen.nx))
                - ((mAdItems.size() + 1) * ctx.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16))) / mAdItems.size();
        notifyDataSetChanged();
        AppMethodBeat.o(13813);
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    @Override
    public Object getItem(int pos) {
        AppMethodBeat.i(13863);
        Object adItem = getAdItem(pos);
        AppMethodBeat.o(13863);
        return adItem;
    }

    public QDADItem getAdItem(int pos) {
        AppMethodBeat.i(13854);
        // Returns null only when no data has been set yet.
        QDADItem adItem = mAdItems != null ? mAdItems.get(pos) : null;
        AppMethodBeat.o(13854);
        return adItem;
    }

    static class ADItemViewHolder extends RecyclerView.ViewHolder {
        private final AdView adView;

        public ADItemViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13635);
            adView = (AdView) view.findViewById(R.id.adView);
            AppMethodBeat.o(13635);
        }
    }
}
