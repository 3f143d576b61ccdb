/*
 * Builds a comic square page with mixed layouts from a list of ComicSquareItem, where each item
 * reports its own view type. getContentItemViewType passes that type through, and
 * onCreateContentItemViewHolder maps it to a layout and a holder class.
 * onBindContentItemViewHolder works out a span size from the type and hands item, position and
 * span to the shared ComicSquareBaseViewHolder bind. Items, the pager fragment and the coupon
 * click listener come in through setters and should be set before rows are created.
 * setComicSquareItems does not refresh the view, so the caller must notify the adapter afterwards.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicBookstoreAdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicSquareBannerViewHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicSquareBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicCouponViewHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicSquareGridViewHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicSquareFeatureViewHolder;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicUpdateHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class ComicSquareAdapter extends QDRecyclerViewAdapter {

    /**
     * Values for mFrom, which is passed to the feature and grid holders. The type 6 rank holder is
     * always given FROM_ALL.
     */
    public static final int FROM_ALL = 0;
    public static final int FROM_FREE = 1;

    private List<ComicSquareItem> mComicSquareItems;
    /**
     * Used only to get a FragmentManager for the type 5 holder; while it is unset, that holder
     * receives null.
     */
    private BasePagerFragment basePagerFragment;
    private int mFrom;
    private String tag;
    /**
     * The list view passed to the banner and update-log holders.
     */
    private View mRecyclerView;

    /**
     * Read only when a coupon holder is created, so a listener set after that holder exists does
     * not reach it.
     */
    private View.OnClickListener mOnObtainClickListener;

    public ComicSquareAdapter(Activity ctx, View recyclerView, int from, String tag) {
        super(ctx);
        mRecyclerView = recyclerView;
        mFrom = from;
        this.tag = tag;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13919);
        int count = 0;
        if (mComicSquareItems != null) {
            count = mComicSquareItems.size();
        }
        AppMethodBeat.o(13919);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13909);
        // A missing list or an out-of-range position maps to type 0, the banner layout, instead of
        // throwing.
        if (mComicSquareItems == null || position < 0 || position >= mComicSquareItems.size()) {
            AppMethodBeat.o(13909);
            return 0;
        }
        int type = mComicSquareItems.get(position).getViewType();
        AppMethodBeat.o(13909);
        return type;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14031);
        ComicSquareItem comicSquareItem = getComicSquareItem(position);
        AppMethodBeat.o(14031);
        return comicSquareItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14018);
        final ComicSquareItem comicSquareItem = getComicSquareItem(position);
        // The item is null only when no list has been set.
        if (comicSquareItem == null) {
            AppMethodBeat.o(14018);
            return;
        }

        // Only holders that extend ComicSquareBaseViewHolder receive data here; any other holder
        // is left as created.
        if (holder instanceof ComicSquareBaseViewHolder) {
            ComicSquareBaseViewHolder baseViewHolder = (ComicSquareBaseViewHolder) holder;
            // Types 1, 3, 4 and 5 get span 3, type 2 gets span 2, and every other type, such as 0,
            // 6, 100 or 101, gets span 1. For example, a type 2 item is bound with spanSize 2. The
            // span is only passed to the holder; it is not applied to a layout manager here.
            int spanSize = 1;
            int viewType = comicSquareItem.getViewType();
            switch (viewType) {
                case 1:
                case 3:
                case 4:
                case 5: {
                    spanSize = 3;
                    break;
                }
                case 2: {
                    spanSize = 2;
                    break;
                }
                default:
                    spanSize = 1;
            }

            baseViewHolder.bindData(comicSquareItem, position, spanSize);
            baseViewHolder.bindView();
        }
        AppMethodBeat.o(14018);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13997);
        // Type 0 gives the banner, 101 the bookstore button, 100 the coupon, 1 and 4 a feature
        // holder on the grid layout, 2 and 3 a grid holder on the grid layout, 5 the update log,
        // and 6 a grid holder on the rank layout.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.item_comic_square_ad, parent, false);
            ComicSquareBannerViewHolder holder = new ComicSquareBannerViewHolder(ctx, view, mRecyclerView, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 101) {
            View view = mInflater.inflate(R.layout.bookstore_dynamic_button, parent, false);
            ComicBookstoreAdViewHolder holder = new ComicBookstoreAdViewHolder(view, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 100) {
            View view = mInflater.inflate(R.layout.item_comic_square_cooupon, parent, false);
            ComicCouponViewHolder holder = new ComicCouponViewHolder(view, mOnObtainClickListener, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.item_comic_square_grid, parent, false);
            ComicSquareFeatureViewHolder holder = new ComicSquareFeatureViewHolder(view, mFrom, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.item_comic_square_grid, parent, false);
            ComicSquareGridViewHolder holder = new ComicSquareGridViewHolder(ctx, view, mFrom, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 3) {
            View view = mInflater.inflate(R.layout.item_comic_square_grid, parent, false);
            ComicSquareGridViewHolder holder = new ComicSquareGridViewHolder(ctx, view, mFrom, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 4) {
            View view = mInflater.inflate(R.layout.item_comic_square_grid, parent, false);
            ComicSquareFeatureViewHolder holder = new ComicSquareFeatureViewHolder(view, mFrom, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 5) {
            View view = mInflater.inflate(R.layout.item_comic_square_updatelog, parent, false);
            ComicUpdateHolder holder = new ComicUpdateHolder(ctx, basePagerFragment == null ? null :
                    basePagerFragment.getFragmentManager(), view, mRecyclerView, tag);
            AppMethodBeat.o(13997);
            return holder;
        } else if (viewType == 6) {
            View view = mInflater.inflate(R.layout.item_comic_square_rank, parent, false);
            ComicSquareGridViewHolder holder = new ComicSquareGridViewHolder(ctx, view, FROM_ALL, tag);
            AppMethodBeat.o(13997);
            return holder;
        }
        // Any type not matched above yields a null holder, so items must report only the types
        // listed.
        AppMethodBeat.o(13997);
        return null;
    }


    public void setBasePagerFragment(BasePagerFragment basePagerFragment) {
        this.basePagerFragment = basePagerFragment;
    }

    public void setComicSquareItems(List<ComicSquareItem> comicSquareItems) {
        // Only stores the reference; the caller must notify the adapter to redraw.
        mComicSquareItems = comicSquareItems;
    }

    public void setOnObtainClickListener(View.OnClickListener onObtainClickListener) {
        mOnObtainClickListener = onObtainClickListener;
    }

    public ComicSquareItem getComicSquareItem(int pos) {
        AppMethodBeat.i(14025);
        ComicSquareItem comicSquareItem = null;
        if (mComicSquareItems != null) {
            // pos must be in range, or List.get throws.
            comicSquareItem = mComicSquareItems.get(pos);
        }
        AppMethodBeat.o(14025);
        return comicSquareItem;
    }
}
