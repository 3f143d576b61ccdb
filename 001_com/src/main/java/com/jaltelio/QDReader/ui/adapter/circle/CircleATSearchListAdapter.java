/*
 * Backs a RecyclerView list for picking a user to mention. Each AtSearchBean in the
 * caller-supplied list reports its own item type, and that type selects one of three row holders.
 * Recent, watch and normal entries share an avatar-and-name row, and the two title types become a
 * padded TextView header built in code. Result entries use a richer user row with keyword
 * highlighting and a follower count. Clicks on the clickable rows go through onAtItemClick or
 * onUserItemClick to the single ItemCallback registered with setItemCallback, and are then
 * reported to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.richtext.others.AtSearchBean;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.ArrayList;

public class CircleATSearchListAdapter extends QDRecyclerViewAdapter {
    /**
     * Type codes are compared against AtSearchBean.getItemType(). The bean, not the adapter,
     * decides each row's type, so these values must match what the data layer sets.
     */
    private static final int ITEM_TYPE_RECENT_ITEM = 0;
    private static final int ITEM_TYPE_WATCH_ITEM = 1;
    private static final int ITEM_TYPE_RECENT_TITLE = 2;
    private static final int ITEM_TYPE_WATCH_TITLE = 3;
    private static final int ITEM_TYPE_NORMAL_ITEM = 4;
    private static final int ITEM_TYPE_RESULT_ITEM = 5;

    /**
     * Holds the caller's list object as passed. It may be null, in which case the adapter reports
     * no content rows.
     */
    private final ArrayList<AtSearchBean> mDataList;
    /**
     * Optional; when it is unset, clicks are still tracked but reach no callback.
     */
    private ItemCallback mOnItemCallback;

    public CircleATSearchListAdapter(Context context, ArrayList<AtSearchBean> dataList) {
        super(context);
        mDataList = dataList;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14525);
        int count = mDataList == null ? 0 : mDataList.size();
        AppMethodBeat.o(14525);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A null list or an out-of-range position falls back to ITEM_TYPE_RECENT_ITEM (0) instead
        // of throwing.
        AppMethodBeat.i(14585);
        int out = ITEM_TYPE_RECENT_ITEM;
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            AppMethodBeat.o(14585);
        } else {
            out = mDataList.get(position).getItemType();
            AppMethodBeat.o(14585);
        }

        return out;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14544);
        // Recent and watch rows use the same layout and holder as normal rows; only the bound data
        // differs.
        if (viewType == ITEM_TYPE_RECENT_ITEM || viewType == ITEM_TYPE_WATCH_ITEM) {
            View view = mInflater.inflate(R.layout.circle_at_search_list_item, null);
            AtItemViewHolder atItemViewHolder = new AtItemViewHolder(view);
            AppMethodBeat.o(14544);
            return atItemViewHolder;
        } else if (viewType == ITEM_TYPE_RECENT_TITLE || viewType == ITEM_TYPE_WATCH_TITLE) {
            // Title rows have no layout file. This bare TextView, padded 16dp at the left and top
            // and 8dp at the bottom, is the whole item view, which TitleViewHolder casts back to
            // TextView.
            TextView textView = new TextView(ctx);
            textView.setPadding(DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F), 0, DensityUtil.dpToPx(8.0F));
            textView.setTextSize(14);
            textView.setTextColor(SkinManager2.getColor(R.color.a2a));
            TitleViewHolder titleViewHolder = new TitleViewHolder(textView);
            AppMethodBeat.o(14544);
            return titleViewHolder;
        } else if (viewType == ITEM_TYPE_NORMAL_ITEM) {
            View view = mInflater.inflate(R.layout.circle_at_search_list_item, null);
            AtItemViewHolder atItemViewHolder = new AtItemViewHolder(view);
            AppMethodBeat.o(14544);
            return atItemViewHolder;
        } else if (viewType == ITEM_TYPE_RESULT_ITEM) {
            View view = mInflater.inflate(R.layout.search_result_user_item, null);
            UserItemViewHolder userItemViewHolder = new UserItemViewHolder(view);
            AppMethodBeat.o(14544);
            return userItemViewHolder;
        }
        AppMethodBeat.o(14544);
        // Only the six type codes above produce a holder.
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(14570);
        final AtSearchBean data = mDataList.get(pos);
        if (holder == null || data == null) {
            AppMethodBeat.o(14570);
            return;
        }

        // The type is read again from the bean rather than from the holder. It must equal the type
        // getContentItemViewType gave for this position, or the casts below would not match the
        // holder created for it.
        int viewType = data.getItemType();

        if (viewType == ITEM_TYPE_RECENT_ITEM || viewType == ITEM_TYPE_WATCH_ITEM) {
            AtItemViewHolder atItemViewHolder = (AtItemViewHolder) holder;
            atItemViewHolder.bind(data);
            // The lambda captures this row's bean, so rebinding a recycled holder replaces the
            // listener with one for the new bean.
            atItemViewHolder.searchLayout.setOnClickListener(v -> onAtItemClick(data, v));
            AppMethodBeat.o(14570);
        } else if (viewType == ITEM_TYPE_RECENT_TITLE || viewType == ITEM_TYPE_WATCH_TITLE) {
            // Title rows get no click listener.
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bind(data);
            AppMethodBeat.o(14570);
        } else if (viewType == ITEM_TYPE_NORMAL_ITEM) {
            AtItemViewHolder atItemViewHolder = (AtItemViewHolder) holder;
            atItemViewHolder.bind(data);
            atItemViewHolder.searchLayout.setOnClickListener(v -> onAtItemClick(data, v));
            AppMethodBeat.o(14570);
        } else if (viewType == ITEM_TYPE_RESULT_ITEM) {
            UserItemViewHolder userItemViewHolder = (UserItemViewHolder) holder;
            userItemViewHolder.bind(data);
            userItemViewHolder.rootLayout.setOnClickListener(v -> onUserItemClick(data, v));
            AppMethodBeat.o(14570);
        } else {
            AppMethodBeat.o(14570);
        }
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14592);
        AtSearchBean item = getItem2(position);
        AppMethodBeat.o(14592);
        return item;
    }

    /**
     * Both click handlers pass the bean to the callback first and then record the click for auto
     * tracking. They differ only in which row type calls them.
     */
    private void onAtItemClick(final AtSearchBean data, View view) {
        AppMethodBeat.i(14606);
        if (mOnItemCallback != null) {
            mOnItemCallback.onItemClick(data);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14606);
    }

    private void onUserItemClick(final AtSearchBean data, View view) {
        AppMethodBeat.i(14600);
        if (mOnItemCallback != null) {
            mOnItemCallback.onItemClick(data);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14600);
    }

    public void setItemCallback(ItemCallback itemCallback) {
        mOnItemCallback = itemCallback;
    }

    static class TitleViewHolder extends BaseViewHolder {
        TextView textView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14535);
            textView = (TextView) itemView;
            AppMethodBeat.o(14535);
        }

        /**
         * The section title text is carried in the bean's user name field.
         */
        public void bind(AtSearchBean data) {
            AppMethodBeat.i(14538);
            textView.setText(data.getUserName());
            AppMethodBeat.o(14538);
        }
    }

    static class AtItemViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final QDUIRoundImageView iconView;
        private final RelativeLayout searchLayout;

        public AtItemViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14533);
            this.iconView = (QDUIRoundImageView) view.findViewById(R.id.iv_user_icon);
            this.nameView = (TextView) view.findViewById(R.id.tv_user_name);
            this.searchLayout = (RelativeLayout) view.findViewById(R.id.rl_search_at);
            AppMethodBeat.o(14533);
        }

        public void bind(AtSearchBean data) {
            AppMethodBeat.i(14540);
            YWImageLoader.loadImage(iconView, data.getIconUrl());
            nameView.setText(data.getUserName());
            AppMethodBeat.o(14540);
        }
    }

    static class UserItemViewHolder extends BaseViewHolder {
        private final QDUIProfilePictureView avatarView;

        private final TextView nameView;
        private final TextView subtitleView;
        private final TextView followCountView;
        private final LinearLayout rootLayout;
        private final QDUserTagView userTagView;

        public UserItemViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14563);

            this.avatarView = itemView.findViewById(R.id.usericon);
            this.nameView = itemView.findViewById(R.id.username);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.followCountView = itemView.findViewById(R.id.followCount);
            this.rootLayout = itemView.findViewById(R.id.root);
            this.userTagView = itemView.findViewById(R.id.userTagView);

            // The result layout contains a follow button that this list never shows. It is hidden
            // once per holder here, because bind never touches it.
            itemView.findViewById(R.id.followBtn).setVisibility(View.GONE);
            AppMethodBeat.o(14563);
        }

        public void bind(AtSearchBean data) {
            AppMethodBeat.i(14579);
            if (data == null) {
                AppMethodBeat.o(14579);
                return;
            }

            // The row is 72dp tall unless the user has both a nonzero follow count and a non-empty
            // description; then it is 96dp, leaving room for the subtitle. For example, followCnt
            // 5 with an empty desc gives 72dp.
            if (data.getFollowCnt() == 0 || TextUtils.isEmpty(data.getDesc())) {
                rootLayout.getLayoutParams().height = DensityUtil.dpToPx(72.0F);
            } else {
                rootLayout.getLayoutParams().height = DensityUtil.dpToPx(96.0F);
            }


            avatarView.setProfilePicture(data.getIconUrl());
            avatarView.loadPicture(data.getFrameId(), data.getFrameUrl());

            String keyword = data.getKeyword();

            // The name is highlighted only when it contains the keyword. Otherwise plain text is
            // set, which also replaces highlighted text left over from a recycled row.
            if (data.getUserName().contains(keyword)) {
                DateUtil.highlightKeyword(data.getUserName(), keyword, nameView);
            } else {
                nameView.setText(data.getUserName());
            }

            String desc = data.getDesc();
            // An empty description hides the subtitle, and a non-empty one makes it visible again
            // on a recycled row.
            if (TextUtils.isEmpty(desc)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                if (desc.contains(keyword)) {
                    DateUtil.highlightKeyword(desc, keyword, subtitleView);
                } else {
                    subtitleView.setText(desc);
                }
            }

            long followCount = data.getFollowCnt();
            // A count of zero or less hides the view. A positive count is shortened by
            // NumberFormatter.formatChinese and followed by a fixed suffix.
            if (followCount > 0) {
                followCountView.setVisibility(View.VISIBLE);
                followCountView.setText(String.format("%s关注", NumberFormatter.formatChinese(followCount)));
            } else {
                followCountView.setVisibility(View.GONE);
            }

            userTagView.setUserTags(data.getUserTag());

            AppMethodBeat.o(14579);
        }
    }

    /**
     * Unlike getContentItemViewType, this method does no range check. A null list yields null, but
     * the position must be valid.
     */
    public AtSearchBean getItem2(int position) {
        AppMethodBeat.i(14575);
        AtSearchBean data = mDataList == null ? null : mDataList.get(position);
        AppMethodBeat.o(14575);
        return data;
    }

    /**
     * Receives the bean of a tapped row of any clickable type.
     */
    public interface ItemCallback {
        void onItemClick(AtSearchBean data);
    }
}
