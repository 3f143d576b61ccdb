/*
 * Lists circles as cards showing a cover, a name and a member count, with one button that switches
 * between join and leave depending on each circle's joined flag. Taps on the card and on the
 * button go to a PoolItemClickListener with the holder's current adapter position and the circle
 * id, and are then reported to AppClickTracker. The base adapter's own item-click handling is
 * turned off, so the card listener set in convert handles card taps. After a join or leave
 * completes elsewhere, updateJoinStatus or updateJoinStatusById flips the stored flag and redraws
 * that row.
 */
package com.jaltelio.QDReader.ui.adapter.circle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;

import java.util.List;

public class CirclePoolAdapter extends BaseRecyclerAdapter {
    /**
     * Bottom padding in pixels for every card, converted from 16dp once in the constructor.
     */
    private int dp16;
    private PoolItemClickListener mItemClickListener;

    public interface PoolItemClickListener {

        void onItemClick(int position, long circleId,int type);

        void onJoinButtonClick(int position, long circleId);

        void onDropButtonClick(int position, long circleId);

    }

    public CirclePoolAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        dp16 = DensityUtil.dpToPx(16.0F);
    }

    /**
     * Returns false for every position, leaving clicks to the listeners attached in convert.
     */
    @Override
    protected boolean isItemClickEnable(int position) {
        return false;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindFooterItemViewHolder(viewholder, position);

        if (viewholder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) viewholder;
            // Once loading is complete, the footer's info text is replaced with a fixed string
            // resource.
            if (isLoadMoreComplete()) {
                loadMoreViewHolder.getLoadMoreView().getInfoText().setText(R.string.a5u);
            }
        }

    }

    @Override
    public void convert(BaseViewHolder holder, int position, Object item) {
        convert(holder, position, (CircleBasicBean) item);
    }

    public void setItemClickListener(PoolItemClickListener onStarListener) {
        this.mItemClickListener = onStarListener;
    }

    public void convert(final BaseViewHolder holder, final int position, final CircleBasicBean item) {
        // Reads the bean through getItem(position) rather than using the item parameter.
        CircleBasicBean bean = (CircleBasicBean) getItem(position);
        holder.itemView.setPadding(0, 0, 0, dp16);
        holder.load(R.id.iv_cover, bean.getIcon(), R.drawable.a8g, R.drawable.a8g);
        holder.setText(R.id.tv_title, bean.getName());
        // Member count is formatted by NumberFormatter.formatChinese, and a suffix string is
        // appended after it.
        holder.setText(R.id.tv_subtitle, NumberFormatter.formatChinese(bean.getMemberCount()) + holder.itemView.getContext().getString(R.string.a5b));
        final QDUIButton btAction = (QDUIButton) holder.getView(R.id.tv_join);
        btAction.setChangeAlphaWhenDisable(false);
        // Joined circles get button state 1 and the drop handler, while others get state 0 and the
        // join handler. Both branches set a listener, so a recycled holder does not keep the
        // previous row's action.
        if (bean.getIsJoin()) {
            btAction.setButtonState(1);
            btAction.setText(ctx.getString(R.string.a5w));
            btAction.setOnClickListener((View v) -> {
                onDropClicked(holder, bean, v);
            });
        } else {
            btAction.setButtonState(0);
            btAction.setText(ctx.getString(R.string.a5v));
            btAction.setOnClickListener((View v) -> {
                onJoinClicked(holder, bean, v);
            });
        }
        holder.itemView.setOnClickListener((View v) -> {
            onCardClicked(holder, bean, v);
        });
    }

    private void onCardClicked(BaseViewHolder holder, CircleBasicBean item, View v) {
        if (this.mItemClickListener != null) {
            // getAdapterPosition is read at click time, so the reported position reflects any
            // moves made since the row was bound.
            this.mItemClickListener.onItemClick(holder.getAdapterPosition(), item.getCircleId(),item.getCircleType());
        }
        AppClickTracker.trackView(v);
    }

    private void onJoinClicked(BaseViewHolder holder, CircleBasicBean item, View v) {
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onJoinButtonClick(holder.getAdapterPosition(), item.getCircleId());
        }
        AppClickTracker.trackView(v);
    }

    private void onDropClicked(BaseViewHolder holder, CircleBasicBean item, View v) {
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onDropButtonClick(holder.getAdapterPosition(), item.getCircleId());
        }
        AppClickTracker.trackView(v);
    }

    public void updateJoinStatus(boolean isJoin, int position) {
        // Positions outside the list are ignored; here the index is used directly as both the data
        // index and the notified row.
        if (position >= 0 && mValues != null && position < mValues.size()) {
            CircleBasicBean bean = (CircleBasicBean) mValues.get(position);
            bean.setIsJoin(isJoin);
            notifyItemChanged(position);
        }
    }

    public void updateJoinStatusById(boolean isJoin, long circleId) {
        if (mValues != null && mValues.size() > 0) {
            // Stops at the first bean whose circle id matches, so only one row is updated even if
            // duplicates exist; null entries are skipped.
            for (int i = 0; i < mValues.size(); i++) {
                CircleBasicBean bean = (CircleBasicBean) mValues.get(i);
                if (bean != null && bean.getCircleId() == circleId) {
                    bean.setIsJoin(isJoin);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
