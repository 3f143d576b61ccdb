/*
 * Binds circle member rows (avatar, name, user tags) into a recycler list and groups them under
 * sticky section titles derived from each member's rank type. An optional single header row,
 * switched on by setShowMasterApplyEntrance, sits above the members. While that header is shown,
 * sticky-header positions are shifted back by one so they index the member list. Clicks on the
 * header row go to a separately registered listener and are then reported to AppClickTracker. Each
 * member bound in convert is stamped with this adapter's circle id and type.
 */
package com.jaltelio.QDReader.ui.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.IStickyRecyclerHeadersAdapter;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberBean;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.List;

public class CircleMemberAdapter extends BaseRecyclerAdapter implements IStickyRecyclerHeadersAdapter {
    private BaseRecyclerAdapter.OnItemClickListener headerItemClickListener;
    private long circleId;
    private int circleType;
    /**
     * Drives both the header item count and the one-position offset in getStickyHeaderId; setting
     * it does not refresh the list by itself.
     */
    private boolean showMasterApplyEntrance;

    public CircleMemberAdapter(Context context, int layoutId, List<CircleMemberBean> dataList, long circleId, int circleType) {
        super(context, layoutId, dataList);
        this.circleId = circleId;
        this.circleType = circleType;
    }

    @Override
    public int getHeaderItemCount() {
        return showMasterApplyEntrance ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        LinearLayout llMasterApplyEntrance = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.circle_master_apply_entrance, parent, false);
        // Gives the inflated root a fixed id; this root, not the clicked view, is what the header
        // listener receives.
        llMasterApplyEntrance.setId(R.id.vMasterApplyEntrance);
        int padding = DensityUtil.dpToPx(20.0F);
        llMasterApplyEntrance.setPadding(0, padding, 0, padding);
        llMasterApplyEntrance.setBackgroundColor(SkinManager2.getColorWithContext(ctx, R.color.aj));
        llMasterApplyEntrance.setOnClickListener((v) -> {
            onHeaderItemClicked(llMasterApplyEntrance, v);
        });
        return new BaseViewHolder(llMasterApplyEntrance);
    }

    @Override
    public void convert(BaseViewHolder helper, int position, Object item) {
        convert(helper, position, (CircleMemberBean) item);
    }

    public void convert(BaseViewHolder helper, int position, CircleMemberBean item) {
        if (item != null) {
            // Writes the adapter's circle id and type into the bean itself, so the shared data
            // list carries them once the row has been bound.
            item.setCircleId(this.circleId);
            item.setCircleType(this.circleType);
            YWImageLoader.loadCircleCrop((ImageView)helper.getView(R.id.iv_header), item.getUserHeadIcon(), R.drawable.alv, R.drawable.alv);
            helper.setText(R.id.tv_title, item.getUserName());
            QDUserTagView vUserTag = (QDUserTagView) helper.getView(R.id.vUserTag);
            vUserTag.setUserTags(item.getUserTagList());
        }
    }

    // Header group: 1 for rank type 4, 2 for rank types 3 and 19, 0 for other members
    @Override
    public long getStickyHeaderId(int position) {
        if (showMasterApplyEntrance) {
            // Skips past the apply-entrance row, e.g. adapter position 1 becomes member index 0
            // when the header is shown.
            position--;
        }
        int size = mValues == null ? 0 : mValues.size();
        if (position > -1 && position < size) {
            CircleMemberBean item = (CircleMemberBean) mValues.get(position);
            if (item != null) {
                switch (item.getRankType()) {
                    case 4:
                        return 1;
                    case 3:
                    case 19:
                        return 2;
                    default:
                        return 0;
                }
            }
        }
        // Fallback when no in-range item is found: positions at or past the end give -1. A null
        // item, or a negative index such as the header row itself (position 0 shifted to -1),
        // gives 2.
        return position >= size ? -1 : 2;

    }

    @Override
    public void onBindStickyHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindStickyHeaderViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindStickyHeaderViewHolder(BaseViewHolder holder, int position) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tvTitle);
        // Group ids 2 and 1 each get their own title; 0 and the -1 fallback share the third
        // string. getStickyHeaderId may run twice per bind here.
        tvTitle.setText(getStickyHeaderId(position) == 2 ? ctx.getString(R.string.bs_) : getStickyHeaderId(position) == 1 ? ctx.getString(R.string.af2) : ctx.getString(R.string.a3c));
    }

    @Override
    public RecyclerView.ViewHolder onCreateStickyHeaderViewHolder(ViewGroup parent) {
        return createStickyHeaderViewHolder(parent);
    }

    public BaseViewHolder createStickyHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_common_list_title, parent, false);
        int designPadding = DensityUtil.dpToPx(16.0F);
        // Title gets 16dp on the left and 8dp above and below, with no right padding.
        view.findViewById(R.id.tvTitle).setPadding(designPadding, designPadding / 2, 0, designPadding / 2);
        view.setBackgroundColor(SkinManager2.getColorWithContext(ctx, R.color.aj));
        return new BaseViewHolder(view);
    }
    public void setOnHeaderItemClickListener(BaseRecyclerAdapter.OnItemClickListener headerItemClickListener) {
        this.headerItemClickListener = headerItemClickListener;
    }

    private void onHeaderItemClicked(LinearLayout vMasterApplyEntrance, View view) {
        if (this.headerItemClickListener != null) {
            // Always passes the inflated header root with a null item and position 0, whichever
            // view was clicked.
            this.headerItemClickListener.onItemClick(vMasterApplyEntrance, null, 0);
        }
        AppClickTracker.trackView(view);
    }

    public void setShowMasterApplyEntrance(boolean showMasterApplyEntrance) {
        // Only stores the flag; no notify call is made here, so the header count change shows
        // after the list is next refreshed.
        this.showMasterApplyEntrance = showMasterApplyEntrance;
    }

}
