/*
 * Lays out a detail screen from a list of InformationDynamicItem entries, using each entry's
 * InformationviewType ordinal as its RecyclerView view type. onCreateContentItemViewHolder maps
 * each ordinal to a holder. Operating-team, reward and activity rows are inflated from layouts,
 * while the activity title and empty state are built in code with the id button_text_id.
 * onBindContentItemViewHolder casts the holder back by the same type and fills it from the entry.
 * setData supplies the list together with a book id that only the operating-team row uses, and
 * activity rows forward their action URL to the listener set through setOnItemClickListener.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIErrorGlobalView;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.title.QDUITitleTileView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;
import com.jaltelio.QDReader.repository.entity.InformationDynamicItem;
import com.jaltelio.QDReader.repository.entity.InformationDynamicItem.InformationviewType;
import com.jaltelio.QDReader.ui.viewholder.OperatingTeamViewHolder;
import com.jaltelio.QDReader.ui.viewholder.PostInfoViewHolder;
import com.jaltelio.QDReader.ui.viewholder.RewardFundViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

public class InformationDetailAdapter extends QDRecyclerViewAdapter {

    /**
     * Kept by reference as given to setData; null means the content section has no rows.
     */
    private List<InformationDynamicItem> mItems;
    /**
     * Only passed to OperatingTeamViewHolder.bind.
     */
    private long mBookId;
    /**
     * While this is null, onPostClick skips the URL callback but still records the click.
     */
    private OnActionUrlClickListener onItemClickListener = null;

    public InformationDetailAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14929);
        int count = 0;
        if (mItems != null ) {
            count = mItems.size();
        }
        AppMethodBeat.o(14929);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14948);
        int type = 0;
        if (mItems != null ) {
            // The enum ordinal is the view type, and onCreateContentItemViewHolder compares
            // against the same ordinals, so both methods agree as long as they read the same enum.
            type = mItems.get(position).getViewType().ordinal();
        }
        AppMethodBeat.o(14948);
        return type;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14958);
        InformationDynamicItem item = getDynamicItem(position);
        AppMethodBeat.o(14958);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14912);
        InformationDynamicItem item = mItems.get(position);
        // A null entry leaves the holder unbound, which keeps whatever the recycled view last
        // showed.
        if (item == null) {
            AppMethodBeat.o(14912);
            return;
        }
        InformationviewType viewType = item.getViewType();
        // Each branch casts to the holder class that onCreateContentItemViewHolder builds for the
        // same view type; adding a type means updating both methods together.
        if (viewType == InformationviewType.OPERATING_TEAM) {
            ((OperatingTeamViewHolder) holder).bind(item.getUserBeanList(), item.getTotalCount(), item.getHeadCount(), mBookId, item.getActionUrl());
        } else if (viewType == InformationviewType.REWARD) {
            ((RewardFundViewHolder) holder).bindData(item.getUsedFund());
        } else if (viewType == InformationviewType.ACTIVITY_TITLE) {
            // The title view was given the id button_text_id when created, which is how
            // BaseViewHolder.getView finds it here.
            QDUITitleTileView viewById = (QDUITitleTileView) ((BaseViewHolder) holder).getView(R.id.button_text_id);
            viewById.setLeftTitleSize(1, 18.0F);
            viewById.setLeftTitle(ctx.getResources().getString(R.string.s2));
        } else if (viewType == InformationviewType.ACTIVITY) {
            PostInfoViewHolder activityHolder = (PostInfoViewHolder) holder;
            InformationDetailItem.PostBean postBean = item.getPostData();
            activityHolder.bindPost(postBean);
            // The listener is reset on every bind and captures this row's postBean, so a recycled
            // view always reports the bean it was last bound to.
            activityHolder.itemView.setOnClickListener(v -> onPostClick(postBean, v));
        } else if (viewType == InformationviewType.ACTIVITY_EMPTY) {
            // Found by the same id that was assigned to the empty-state view at creation.
            QDUIErrorGlobalView viewById = (QDUIErrorGlobalView) ((BaseViewHolder) holder).getView(R.id.button_text_id);
            viewById.setError(R.drawable.vector_empty, ctx.getString(R.string.bbz), null, null, null);
            // The same dimension is used for width and height, so the empty-state drawable is
            // drawn square.
            viewById.setDrawableSize(ctx.getResources().getDimensionPixelSize(R.dimen.mm), ctx.getResources().getDimensionPixelSize(R.dimen.mm));
        }
        AppMethodBeat.o(14912);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14919);
        // The background is set after the base binding runs, so it replaces any background that
        // call applied.
        super.onBindFooterItemViewHolder(holder, position);
        holder.itemView.setBackgroundColor(SkinManager2.getColor(R.color.aj));
        AppMethodBeat.o(14919);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14862);
        if (viewType == InformationviewType.OPERATING_TEAM.ordinal()) {
            View view = mInflater.inflate(R.layout.item_manage_team, parent, false);
            OperatingTeamViewHolder viewHolder = new OperatingTeamViewHolder(ctx, view);
            AppMethodBeat.o(14862);
            return viewHolder;
        } else if (viewType == InformationviewType.REWARD.ordinal()) {
            View view = mInflater.inflate(R.layout.item_book_reward, parent, false);
            RewardFundViewHolder viewHolder = new RewardFundViewHolder(ctx, view);
            AppMethodBeat.o(14862);
            return viewHolder;
        } else if (viewType == InformationviewType.ACTIVITY_TITLE.ordinal()) {
            // Built in code instead of inflated, so the id is set by hand to let the binder look
            // the view up.
            QDUITitleTileView titleTileView = new QDUITitleTileView(ctx);
            titleTileView.setTitleStyle(4);
            titleTileView.setShowRightArrow(false);
            titleTileView.setId(R.id.button_text_id);
            BaseViewHolder holder = new BaseViewHolder(titleTileView);
            AppMethodBeat.o(14862);
            return holder;
        } else if (viewType == InformationviewType.ACTIVITY.ordinal()) {
            View view = mInflater.inflate(R.layout.item_activity_detail, parent, false);
            PostInfoViewHolder viewHolder = new PostInfoViewHolder(ctx, view);
            AppMethodBeat.o(14862);
            return viewHolder;
        } else if (viewType == InformationviewType.ACTIVITY_EMPTY.ordinal()) {
            QDUIErrorGlobalView view = new QDUIErrorGlobalView(ctx);
            // Explicit layout params are needed because this view is not inflated against parent:
            // it fills the width and wraps its height.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setId(R.id.button_text_id);
            view.setBackgroundColor(SkinManager2.getColor(R.color.a39));
            BaseViewHolder holder = new BaseViewHolder(view);
            AppMethodBeat.o(14862);
            return holder;
        } else {
            // Unknown types get a bare View, and no bind branch matches them, so the row stays
            // empty.
            BaseViewHolder holder = new BaseViewHolder(new View(ctx));
            AppMethodBeat.o(14862);
            return holder;
        }
    }

    /**
     * A null postBean or a missing listener skips only the URL callback; AppClickTracker.trackView
     * runs in every case.
     */
    private void onPostClick(InformationDetailItem.PostBean postBean, View view) {
        AppMethodBeat.i(14966);
        if (onItemClickListener != null && postBean != null) {
            onItemClickListener.onActionUrlClick(postBean.getActivityActionUrl());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14966);
    }

    /**
     * The parameter shares the field's name, so this. is what assigns the field.
     */
    public void setData(List<InformationDynamicItem> lists, long mBookId) {
        mItems = lists;
        this.mBookId = mBookId;
    }

    public void setOnItemClickListener(OnActionUrlClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnActionUrlClickListener {
        void onActionUrlClick(String url);
    }

    public InformationDynamicItem getDynamicItem(int index) {
        AppMethodBeat.i(14939);
        // Gives null for a null list; an index out of range on a non-null list throws.
        InformationDynamicItem item = mItems != null ? mItems.get(index) : null;
        AppMethodBeat.o(14939);
        return item;
    }
}
