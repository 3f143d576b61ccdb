/*
 * Fills a RecyclerView with a non-scrolling grid of account entries. Each cell shows an icon, a
 * title and a subtitle, plus either a server-driven animated red-dot tag or a version-based dot or
 * corner badge. setRecyclerView must be called before bindData. bindData creates one
 * RedDotAnimator per item and installs a fresh adapter. The adapter looks animators up by
 * position, and the host drives them through pauseRedDots, resumeRedDots and releaseRedDotHelpers.
 * A click clears that item's dot, stores the seen version in preferences, adjusts the shared
 * static count in QDUserAccountFragment, and then opens the item's page or asks the user to log
 * in.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.RedDot;
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.util.RedDotAnimator;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BindQDUserAccountGridItemsUtil {

    private RecyclerView recyclerView;
    private List<UserAccountDataBean.ItemsBean> itemList;
    /**
     * Holds one animator per item index and is rebuilt in bindData, so it must be the same size as
     * itemList for the position lookups in binding to work.
     */
    private List<RedDotAnimator> redDotHelpers = new ArrayList<RedDotAnimator>();

    private BaseActivity activity;
    public BindQDUserAccountGridItemsUtil() {
    }


    /**
     * The grid reports that it cannot scroll vertically, so it never scrolls its own content.
     */
    class NoScrollGridLayoutManager extends GridLayoutManager {
        NoScrollGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    class Adapter extends QDRecyclerViewAdapter {
        Adapter(Context context) {
            super(context);
        }

        @Override
        protected int getContentItemCount() {
            // A null list shows an empty grid.
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_account_grid_item_layout, parent, false);
            GridItemViewHolder viewHolder = new GridItemViewHolder(view);
            return viewHolder;
        }

        @Override
        protected void onBindContentItemViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof GridItemViewHolder) {
                final GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) viewHolder;
                UserAccountDataBean.ItemsBean bean = itemList.get(position);
                gridItemViewHolder.title.setText(bean.getShowName());
                gridItemViewHolder.subTitle.setText(bean.getSubTitle());
                YWImageLoader.loadImage(gridItemViewHolder.icon, bean.getIconUrl());

                // The version the user last saw is stored per item under "Grid_" plus its key and
                // defaults to 0. Example: stored 3 and server 5 means there is an unseen update,
                // so a dot is shown. Clicking the item stores 5, which hides the dot.
                long mReadVerson = PreferenceUtils.getLong(activity, "Grid_" + bean.getKeyName(), 0L);
                long mServerVersion = bean.getPointVersion();
                String dotType = null;
                // Holders are recycled, so the tag is hidden first and shown again only when this
                // item has a server red dot.
                gridItemViewHolder.redDotTag.setVisibility(View.GONE);
                final RedDotAnimator redDotAnimator = redDotHelpers.get(position);
                // A server red dot takes priority over the version comparison.
                if (bean.getRedDot() != null) {
                    final RedDot redDot = bean.getRedDot();
                    dotType = String.valueOf(redDot.getDotType());
                    gridItemViewHolder.redDotTag.setVisibility(View.VISIBLE);
                    redDotAnimator.bindRedDot(gridItemViewHolder.redDotTag, redDot);
                    // Show types 2 and 4 are reported when the cell is bound. Type 1 is reported
                    // on click instead.
                    if (redDot.getShowType() == 2 || redDot.getShowType() == 4) {
                        redDotAnimator.uploadRedDot(redDot.getPositionMark(), bean.getConfigId()
                                , bean.getExpiredTime(), redDot.getShowType(), "MY_PAGE");
                    }
                } else if (mServerVersion > mReadVerson) {
                    // The static count is shared across items. Only the first increment, when the
                    // count reaches 1, posts the bus event with label 111.
                    QDUserAccountFragment.itemRedPointCount++;
                    if (QDUserAccountFragment.itemRedPointCount <= 1) {
                        try {
                            LabelParam mLabelParam = new LabelParam(111);
                            BusHolder.getBus().post(mLabelParam);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A non-empty corner mark is shown as a text badge in place of the plain dot.
                    String cornerMark = bean.getCornerMark();
                    if (!TextUtils.isEmpty(cornerMark)) {
                        gridItemViewHolder.redIcon.setVisibility(View.VISIBLE);
                        gridItemViewHolder.redDot.setVisibility(View.GONE);
                        gridItemViewHolder.redIcon.setText(cornerMark);
                    } else {
                        gridItemViewHolder.redIcon.setVisibility(View.GONE);
                        gridItemViewHolder.redDot.setVisibility(View.VISIBLE);
                    }
                } else {
                    gridItemViewHolder.redDot.setVisibility(View.GONE);
                    gridItemViewHolder.redIcon.setVisibility(View.GONE);
                }
                // Example: an item with a server red dot of type 3 is tracked with ex2 "3" and ex3
                // "1". Without a server red dot, ex2 is null and ex3 is "0".
                String changeTag = dotType == null ? "0" : "1";
                AutoTrackerItem trackerItem = new AutoTrackerItem.Builder()
                        .setPn("QDUserAccountFragment")
                        .setCol("myxuanxiang")
                        .setDt("5")
                        .setDid(bean.getActionUrl())
                        .setSpdt("15")
                        .setSpdid(bean.getKeyName())
                        .setEx1(String.valueOf(bean.getConfigId()))
                        .setEx2(dotType)
                        .setEx3(changeTag)
                        .setEx4(bean.getPositionMark())
                        .buildCol();
                // Reports a column exposure each time the cell is bound.
                AutoTracker.trackColumn(trackerItem);
                gridItemViewHolder.itemView.setOnClickListener(view -> {
                    // For a type 1 server dot, the click stops the animation and reports it. It
                    // then removes the dot from the item and rebinds this position so the dot
                    // disappears.
                    if (bean.getRedDot() != null && bean.getRedDot().getShowType() == 1) {
                        redDotAnimator.cancelAnimators();
                        RedDot redDot = bean.getRedDot();
                        redDotAnimator.uploadRedDot(redDot.getPositionMark(), bean.getConfigId()
                                , bean.getExpiredTime(), redDot.getShowType(), "MY_PAGE");
                        itemList.get(position).setRedDot(null);
                        notifyContentItemChanged(position);
                    } else if (mServerVersion > PreferenceUtils.getLong(activity, "Grid_" + bean.getKeyName(), 0L)) {
                        QDUserAccountFragment.itemRedPointCount--;
                        PreferenceUtils.setLong(activity, "Grid_" + bean.getKeyName(), bean.getPointVersion());
                        gridItemViewHolder.redDot.setVisibility(View.GONE);
                        gridItemViewHolder.redIcon.setVisibility(View.GONE);
                    }
                    // These two entries open their URL without a login check. All other entries
                    // need a logged-in user, or login is started instead.
                    if ("LIULANJILU".equalsIgnoreCase(bean.getKeyName())
                            || "HUODONGZHONGXIN".equalsIgnoreCase(bean.getKeyName())) {
                        activity.openInternalUrl(bean.getActionUrl());

                    } else if (QDUserManager.getInstance().isLoggedIn()) {
                        if ("HUIZHANGCHENGHAO".equalsIgnoreCase(bean.getKeyName())) {
                            openBadgeTitlePage(ctx, bean.getActionUrl());
                        } else if ("WODEKAPAI".equalsIgnoreCase(bean.getKeyName())) {
                            openCardPage(ctx, bean.getActionUrl());
                        } else if ("HUODONGZHONGXIN".equalsIgnoreCase(bean.getKeyName())) {
                            activity.openInternalUrl(bean.getActionUrl());
                        } else {
                            activity.openInternalUrl(bean.getActionUrl());
                        }
                    } else {
                        activity.login();
                    }
                    AppClickTracker.trackView(view);
                });
            }
        }
        @Override
        public Object getItem(int position) {
            return getItemBean(position);
        }
        /**
         * Returns null for a null list or an out-of-range position rather than throwing.
         */
        public UserAccountDataBean.ItemsBean getItemBean(int position) {
            if (itemList != null && position >= 0 && position < itemList.size()) {
                return itemList.get(position);
            }
            return null;
        }
    }

    static class GridItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title,redDot,redIcon,subTitle;
        private QDUITagView redDotTag;
        GridItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvText);
            subTitle = itemView.findViewById(R.id.tvSubText);
            redDot = itemView.findViewById(R.id.redDot);
            redIcon = itemView.findViewById(R.id.redIcon);
            redDotTag = itemView.findViewById(R.id.redDotTag);
        }
    }

    /**
     * Cancels every item's animators, for use when the grid goes away.
     */
    public void releaseRedDotHelpers() {
        for (int i = 0; i < redDotHelpers.size(); i++) {
            if (redDotHelpers.get(i) != null) {
                redDotHelpers.get(i).cancelAnimators();
            }
        }
    }

    public void setRecyclerView(RecyclerView layoutItemContent) {
        recyclerView = layoutItemContent;
        // With no item animator, the rebind after a dot is cleared happens without a change
        // animation.
        recyclerView.setItemAnimator(null);
    }

    public void bindData(BaseActivity activity,List<UserAccountDataBean.ItemsBean> itemList) {
        // With a null activity the call returns before any state changes. itemList must be
        // non-null, because its size is read right away.
        if (activity == null) return;
        this.itemList = itemList;
        this.redDotHelpers.clear();
        for (int i = 0; i < this.itemList.size(); i++) {
            redDotHelpers.add(new RedDotAnimator());
        }
        this.activity=activity;
        // Example: 8 items give 4 columns. 6 or fewer give 3.
        int GRID_COUNT = itemList.size() > 6 ? 4 : 3;
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(activity, GRID_COUNT));
        Adapter adapter = new Adapter(activity);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Pauses the dot animators so they can later be resumed by resumeRedDots.
     */
    public void pauseRedDots() {
        for (int i = 0; i < redDotHelpers.size(); i++) {
            if (redDotHelpers.get(i) != null) {
                redDotHelpers.get(i).pauseAnimators();
            }
        }
    }

    public void resumeRedDots() {
        for (int i = 0; i < redDotHelpers.size(); i++) {
            if (redDotHelpers.get(i) != null) {
                redDotHelpers.get(i).resumeAnimators();
            }
        }
    }

    /**
     * Opens the tabbed browser on the given URL with two tab titles separated by ";". It starts on
     * the first tab, with view mode "4".
     */
    private void openBadgeTitlePage( Context context,String url) {
        Intent i = new Intent(context, TabBrowserActivity.class);
        i.putExtra("Url",url);
        i.putExtra("titles", "徽章;称号");
        i.putExtra("pageIndex", 0);
        i.putExtra("viewMode","4");
        context.startActivity(i);
    }

    /**
     * Same as the badge page, but with the card tab titles.
     */
    private void openCardPage( Context context,String url) {
        Intent i = new Intent(context, TabBrowserActivity.class);
        i.putExtra("Url",url);
        i.putExtra("titles", "我的卡牌;卡牌广场");
        i.putExtra("pageIndex", 0);
        i.putExtra("viewMode","4");
        context.startActivity(i);
    }
}
