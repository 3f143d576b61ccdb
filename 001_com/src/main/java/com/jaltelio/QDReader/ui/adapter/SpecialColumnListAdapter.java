/*
 * Feeds a RecyclerView list of SpecialColumnNewItem rows, choosing each row's view holder from the
 * item's dataType and optionally putting one ad banner header above them. Callers set the column
 * type, sort type and operate listener, then push rows through setData and ad covers through
 * setCoverItems; both trigger a full refresh. getHeaderItemCount re-reads the column type, sort
 * type and ad flag each time it is called. View holder creation and footer binding share the
 * isOverFootView flag, so the footer's look depends on which row types were created most recently.
 * Deleting a row goes through removeViewByPosition, which either patches the list in place or asks
 * the owning SpecialColumnListView to reload.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnSquareActivity;
import com.jaltelio.QDReader.ui.contract.CollectPresenter;
import com.jaltelio.QDReader.ui.view.SpecialColumnListView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.SkipViewHolder;
import com.jaltelio.QDReader.ui.viewholder.SquareEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.TitleEmptyViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnBannerViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnSqAuthersViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnSqTopicViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnListAdapter extends QDRecyclerViewAdapter {
    /**
     * Column mode: 0 allows the banner header, 2 enables the styled footer link, and 0 or 3 gives
     * the empty-layout holder argument 7; the value is also passed to every
     * SpecialColumnViewHolder at creation.
     */
    private int mSpecialColumnType = 0;
    /**
     * Derived in setCoverItems: true only while mCoverList holds at least one ad, and it gates the
     * banner header.
     */
    private boolean hasShowAd = false;
    /**
     * Ads shown by the banner header; a null argument to setCoverItems keeps the previous list.
     */
    ArrayList<QDADItem> mCoverList;
    /**
     * Handed to each SpecialColumnViewHolder when it is created, so it must be set before rows are
     * first laid out; holders created earlier keep the old value.
     */
    CollectPresenter operateListener;
    /**
     * Owning list view, used here only to reload the list when a removal leaves ten or fewer rows.
     */
    SpecialColumnListView refreshRecyclerView;
    /**
     * Copied onto each item at bind time, and it must be 0 for the banner header to appear.
     */
    int sortType;

    /**
     * Row data indexed by content position; null is treated as an empty list by the count and item
     * lookups.
     */
    private List<SpecialColumnNewItem> mData;
    /**
     * Written by onCreateContentItemViewHolder and setData and read when the footer binds; true
     * shows the link to the square page when the column type is 2 and there is more than one row.
     */
    boolean isOverFootView = false;

    public SpecialColumnListAdapter(Context context, SpecialColumnListView refreshRecyclerView) {
        super(context);
        this.refreshRecyclerView = refreshRecyclerView;
    }

    @Override
    protected int getContentItemCount() {
        // Each exit path closes the AppMethodBeat.i trace marker with an o call carrying the same
        // id, so any new return must do the same.
        AppMethodBeat.i(13658);
        if (mData != null) {
            int size = mData.size();
            AppMethodBeat.o(13658);
            return size;
        }
        AppMethodBeat.o(13658);
        return 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13785);
        // Positions outside the list, or a null or empty list, fall back to type 0, which
        // onCreateContentItemViewHolder turns into a regular SpecialColumnViewHolder row.
        if (position >= 0 && position < getContentItemCount() && mData != null && mData.size() > 0) {
            int dataType = mData.get(position).dataType;
            AppMethodBeat.o(13785);
            return dataType;
        }
        AppMethodBeat.o(13785);
        return 0;
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(13749);
        // The banner header is shown only when ads exist and the list is not just the empty placeholder
        if (mSpecialColumnType == 0 && hasShowAd && sortType == 0 ) {
            // Example: with type 0, ads present, sort 0 and three rows the count is 1, but with
            // the same settings and a single type-104 row (the one given the common empty layout)
            // it is 0.
            if (mData != null && mData.size() == 1 && mData.get(0) != null && mData.get(0).dataType == 104) {
                AppMethodBeat.o(13749);
                return 0;
            }
            AppMethodBeat.o(13749);
            return 1;
        }
        AppMethodBeat.o(13749);
        return 0;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13840);
        // Delegates to getColumnItem, so a null list yields null.
        SpecialColumnNewItem specialColumnItem = getColumnItem(position);
        AppMethodBeat.o(13840);
        return specialColumnItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13736);
        SpecialColumnNewItem item = getColumnItem(position);
        if (item == null) {
            AppMethodBeat.o(13736);
        } else {
            // The sort type is stamped on the item on every bind, so rows pick up the latest
            // setSortType value when they are redrawn.
            item.sortType = sortType;
            if (holder instanceof SpecialColumnSqAuthersViewHolder) {
                SpecialColumnSqAuthersViewHolder qAuthersViewHolder = (SpecialColumnSqAuthersViewHolder) holder;
                // Col is set to a fixed tag for each holder kind just before binding, so the item
                // carries it from then on.
                item.Col = "columnauthor";
                qAuthersViewHolder.bindData(item.mDiaristData);
            } else if (holder instanceof SpecialColumnSqTopicViewHolder) {
                SpecialColumnSqTopicViewHolder qTopicViewHolder = (SpecialColumnSqTopicViewHolder) holder;
                item.Col = "columntopic";
                qTopicViewHolder.bindData(item.mTopicItem, item.sortType);
            } else if (holder instanceof SpecialColumnViewHolder) {
                // Pos stores the content position on the item at bind time; removeViewByPosition
                // rebinds all rows afterwards so these values stay current.
                item.Pos = position;
                ((SpecialColumnViewHolder) holder).bindView(item, position);
            } else if (holder instanceof TitleEmptyViewHolder && item.dataType == 101) {
                ((TitleEmptyViewHolder) holder).setEmptyVisible(item.isShowFavDivide);
            }
            AppMethodBeat.o(13736);
        }
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13812);
        super.onBindFooterItemViewHolder(holder, position);
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // With at most one row or a column type other than 2, the footer is changed only when
            // the sole row is type 104, which marks loading as not complete; otherwise
            // isOverFootView chooses between the styled link and that same not-complete state.
            if (mData.size() <= 1 || mSpecialColumnType != 2) {
                if (mData.size() == 1 && mData.get(0).dataType == 104) {
                    loadMoreHolder.getLoadMoreView().setLoadMoreComplete(false);
                }
            } else if (isOverFootView) {
                loadMoreHolder.getLoadMoreView().setVisibility(View.VISIBLE);
                loadMoreHolder.getLoadMoreView().setLoadMoreComplete(mLoadMoreComplete);
                TextView textView = loadMoreHolder.getLoadMoreView().getInfoText();
                // 18 dp converted to pixels for the current screen density, used as the margin
                // below the footer text.
                int bottomMargin = DensityUtil.dpToPx(18.0F);
                // The cast assumes the info text sits directly inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
                params.setMargins(0,0,0,bottomMargin);
                textView.setLayoutParams(params);
                textView.setText(ctx.getString(R.string.dcd));
                // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
                textView.setGravity(17);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size read from the
                // dimension resource.
                textView.setTextSize(0, ctx.getResources().getDimensionPixelSize(R.dimen.v_));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av7, 0);
                textView.setTextColor(ctx.getResources().getColor(R.color.a1k));
                // The listener is replaced on each footer bind, so only one click handler is
                // attached at a time.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(14134);
                        // Opens the square screen with type 0; the result returns to the hosting
                        // activity under request code 1029, and the cast requires ctx to be an
                        // Activity.
                        Intent intent = new Intent(ctx, SpecialColumnSquareActivity.class);
                        intent.putExtra("type", 0);
                        ((Activity) SpecialColumnListAdapter.this.ctx).startActivityForResult(intent, 1029);
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(14134);
                    }
                });
            } else {
                loadMoreHolder.getLoadMoreView().setLoadMoreComplete(false);
            }
        }
        AppMethodBeat.o(13812);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13764);
        SpecialColumnBannerViewHolder bannerHolder = (SpecialColumnBannerViewHolder) holder;
        bannerHolder.setItems(this.mCoverList);
        bannerHolder.bindView();
        AppMethodBeat.o(13764);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13720);
        RecyclerView.ViewHolder viewHolder;
        // Row types map to holders: 104 the common empty layout, 103 a bare View, 102 the footer
        // button, 105 the view_special_column_fav_empty layout, 100 and 101 title rows, 106
        // authors, 107 topic, and any other type a regular column row.
        if (viewType == 104) {
            View view = mInflater.inflate(R.layout.qd_common_list_empty_layout, parent, false);
            // Creating this holder clears isOverFootView, so the footer link stays hidden while
            // the empty layout is in use; type 103 and regular rows set the flag back to true.
            isOverFootView = false;
            viewHolder = new SquareEntryViewHolder(
                    view, (mSpecialColumnType == 0 || mSpecialColumnType == 3) ? 7 : 1);
            AppMethodBeat.o(13720);
            return viewHolder;
        } else if (viewType == 103) {
            isOverFootView = true;
            // The bare View has no content; its only effect here is to set isOverFootView.
            viewHolder = new BaseViewHolder(new View(ctx));
            AppMethodBeat.o(13720);
            return viewHolder;
        } else if (viewType == 102) {
            View view = mInflater.inflate(R.layout.qd_common_list_footer_btn_layout, parent, false);
            viewHolder = new SkipViewHolder(view, 2);
            AppMethodBeat.o(13720);
            return viewHolder;
        } else if (viewType == 105) {
            View view = mInflater.inflate(R.layout.view_special_column_fav_empty, parent, false);
            viewHolder = new BaseViewHolder(view);
            AppMethodBeat.o(13720);
            return viewHolder;
        } else if (viewType == 100 || viewType == 101) {
            View view = mInflater.inflate(R.layout.item_common_list_title, parent, false);
            // Type 100 gets string a4f and false, while type 101 gets c9f and true; only type-101
            // rows later receive setEmptyVisible during binding.
            viewHolder = new TitleEmptyViewHolder(view, ctx.getString(viewType == 100 ? R.string.a4f : R.string.c9f), viewType == 100 ? false : true);
            AppMethodBeat.o(13720);
            return viewHolder;
        } else if (viewType == 106) {
            viewHolder = new SpecialColumnSqAuthersViewHolder(mInflater.inflate(R.layout.item_special_column_sq_authers, parent, false));
            AppMethodBeat.o(13720);
            return viewHolder;
        } else if (viewType == 107) {
            viewHolder = new SpecialColumnSqTopicViewHolder(mInflater.inflate(R.layout.item_special_column_topic, parent, false));
            AppMethodBeat.o(13720);
            return viewHolder;
        } else {
            // Regular rows also enable the footer link, and each one gets the current column type,
            // the operate listener and this adapter when it is created.
            isOverFootView = true;
            viewHolder = new SpecialColumnViewHolder(
                    mInflater.inflate(R.layout.item_special_column, parent, false), mSpecialColumnType);
            ((SpecialColumnViewHolder) viewHolder).setOprateListener(this.operateListener);
            ((SpecialColumnViewHolder) viewHolder).setAdapter(this);
            AppMethodBeat.o(13720);
            return viewHolder;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13757);
        // The header is always the banner holder, which the cast in onBindHeaderItemViewHolder
        // relies on; it is inflated with no parent view.
        RecyclerView.ViewHolder bannerHolder = new SpecialColumnBannerViewHolder(ctx,
                mInflater.inflate(R.layout.view_special_column_banner, null));
        AppMethodBeat.o(13757);
        return bannerHolder;
    }

    public void removeViewByPosition(int position) {
        AppMethodBeat.i(13837);
        // The row is removed from mData first, so every size check below sees the shortened list.
        this.mData.remove(position);
        // If more than ten rows remain, the change is animated in place; otherwise the whole list
        // is reloaded through the owning view.
        if (mData.size() > 10) {
            notifyItemRemoved(position);
            // When the removed item was the last one under the title, insert the empty placeholder
            if (position - 1 >= 0 && mData.size() > 1 && mData.get(position - 1).dataType == 101
                    && mData.size() - position == 1) {
                SpecialColumnNewItem emptyItem = new SpecialColumnNewItem();
                emptyItem.dataType = 105;
                mData.add(position, emptyItem);
                notifyItemInserted(position);
            }
            // Rebinding every row refreshes the Pos stored on each item, which shifted after the
            // removal.
            notifyItemRangeChanged(0, mData.size());
        }else {
            refreshRecyclerView.loadList(false,true);
        }
        AppMethodBeat.o(13837);
    }

    public void setCoverItems(ArrayList<QDADItem> items) {
        AppMethodBeat.i(13773);
        // A null argument leaves the current covers in place but still recomputes the flag and
        // refreshes the list.
        if (items != null) {
            this.mCoverList = items;
        }
        if (this.mCoverList == null || this.mCoverList.size() <= 0) {
            this.hasShowAd = false;
        } else {
            this.hasShowAd = true;
        }
        // A full refresh is needed because hasShowAd changes the header count and so shifts every
        // content position.
        notifyDataSetChanged();
        AppMethodBeat.o(13773);
    }

    public void setData(List<SpecialColumnNewItem> data) {
        AppMethodBeat.i(13649);
        // The list is held by reference, not copied, so removeViewByPosition also edits the
        // caller's list.
        this.mData = data;
        notifyDataSetChanged();
        // The flag is set after notifyDataSetChanged, whose relayout runs later, so holders
        // created then can still change it.
        isOverFootView = true;
        AppMethodBeat.o(13649);
    }

    public void setOperateListener(CollectPresenter operateListener) {
        this.operateListener = operateListener;
    }

    public void setSortType(int sortType){
        // Nothing is notified here, so the new sort shows only at the next header count or row
        // bind.
        this.sortType = sortType;
    }

    public void setSpecialColumnType(int type) {
        // Nothing is notified here either; holders already created keep the column type they were
        // given.
        this.mSpecialColumnType = type;
    }

    public SpecialColumnNewItem getColumnItem(int index) {
        AppMethodBeat.i(13766);
        if (this.mData == null) {
            AppMethodBeat.o(13766);
            return null;
        }
        AppMethodBeat.o(13766);
        // Returns null only when no list has been set; otherwise the index is passed straight to
        // List.get.
        return this.mData.get(index);
    }
}
