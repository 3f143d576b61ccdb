/*
 * Shows the discovery page as a RecyclerView whose rows follow each DiscoveryItem's ShowType, and
 * keeps red-dot badges in step with versions stored in QDConfig. setListData puts every top-icon
 * item in mTopList, gives only the first of each run of one group a row in mList, and then
 * recomputes the page badge. A row click opens the item's action URL, stores its PointVersion
 * under its "Find_" key, and recomputes the badge over both lists through updateRedPoint. The two
 * click listeners are built once in the constructor and reused for every bind.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.FindGroupNameViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.FindSplitViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.FindTopIconViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.FindViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.GroupBannerViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.GroupDualViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.QDFindDisContentViewHolder;
import com.jaltelio.QDReader.ui.viewholder.find.QDFindHotCircleViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class FindListAdapter extends QDRecyclerViewAdapter {
    private static final String TAG = "FindAdapter";
    private ArrayList<DiscoveryItem> mList;
    /**
     * Holds every ShowType 1 item from setListData across all groups. Each top-icon row holder
     * receives this whole list.
     */
    private ArrayList<DiscoveryItem> mTopList;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onTopItemClickListener;

    public FindListAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13759);
        this.mList = new ArrayList();
        this.mTopList = new ArrayList();
        // Reads the DiscoveryItem from the clicked view's plain tag. For items keyed YOUXI
        // (case-insensitive), it stores the PointVersion and key name under the game-center
        // settings before the URL opens, and stores the current time afterwards.
        this.onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                AppMethodBeat.i(13857);
                DiscoveryItem item = (DiscoveryItem) view.getTag();
                if ("YOUXI".equalsIgnoreCase(item.KeyName)) {
                    QDConfig.getInstance().SetSetting("SettingGameCenterPointVersion", String.valueOf(item.PointVersion));
                    QDConfig.getInstance().SetSetting("SettingGameCenterKeyName", item.KeyName);
                }
                Context context = FindListAdapter.this.ctx;
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).openUrl(item.ActionUrl, item.ShowName);
                }

                // setRedPoint must run before updateRedPoint so the recount sees the new stored
                // version. notifyDataSetChanged then redraws the row dots.
                FindListAdapter.this.setRedPoint(item);
                FindListAdapter.this.updateRedPoint();
                FindListAdapter.this.notifyDataSetChanged();
                if ("YOUXI".equalsIgnoreCase(item.KeyName)) {
                    QDConfig.getInstance().SetSetting("SettingLocalLabelPotentialGameUser", String.valueOf(System.currentTimeMillis()));
                }
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(13857);
            }
        };
        // Reads the item from the tag_entity tag and the badge view from the tag_position tag. It
        // hides the badge directly (8 is View.GONE) instead of refreshing the list. Any exception,
        // such as a missing tag, is logged, and the click is still tracked.
        this.onTopItemClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                AppMethodBeat.i(14369);
                try {
                    DiscoveryItem item = (DiscoveryItem) view.getTag(R.id.tag_entity);
                    ActionUrlProcess.process(FindListAdapter.this.ctx, Uri.parse(item.ActionUrl));
                    ((TextView) view.getTag(R.id.tag_position)).setVisibility(8);
                    FindListAdapter.this.setRedPoint(item);
                    FindListAdapter.this.updateRedPoint();
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(14369);
            }
        };
        AppMethodBeat.o(13759);
    }

    /**
     * Sets the badge on page 2 of MainGroupActivity when any counted item has a newer version than
     * stored. A null or empty list leaves the badge unchanged.
     */
    private void checkMainRedPoint(List<DiscoveryItem> data) {
        AppMethodBeat.i(13920);
        if (data != null) {
            if (data.size() > 0) {
                boolean hasRedPoint = false;
                for (int i = 0; i < data.size(); i++) {
                    DiscoveryItem entity = data.get(i);
                    // Group titles and chapter content items do not count towards the tab red point
                    boolean isShow = (entity.ShowType != 6 && entity.ShowType < 99);
                    if (isShow) {
                        if (isShowRedPoint(entity)) hasRedPoint = true;
                    }
                }
                if (ctx instanceof MainGroupActivity) {
                    ((MainGroupActivity) ctx).setPageRedPoint(2, hasRedPoint);
                }
            }
        }
        AppMethodBeat.o(13920);
    }

    private boolean isShowRedPoint(DiscoveryItem entity) {
        AppMethodBeat.i(13874);
        // Unseen keys read as "0", so any positive PointVersion shows a dot. Version 5 against a
        // stored 3 gives true; once setRedPoint has stored 5, the check gives false.
        boolean isShow = entity.PointVersion > Long.parseLong(QDConfig.getInstance().GetSetting("Find_" + entity.KeyName, "0"));
        AppMethodBeat.o(13874);
        return isShow;
    }

    private void setRedPoint(DiscoveryItem item) {
        AppMethodBeat.i(13891);
        // Writes whenever the versions differ, so a lower version also replaces the stored one.
        if (item.PointVersion != Long.parseLong(QDConfig.getInstance().GetSetting("Find_" + item.KeyName, "0"))) {
            QDConfig.getInstance().SetSetting("Find_" + item.KeyName, String.valueOf(item.PointVersion));
        }
        AppMethodBeat.o(13891);
    }

    protected int getContentItemCount() {
        AppMethodBeat.i(13780);
        int size = this.mList.size();
        AppMethodBeat.o(13780);
        return size;
    }

    /**
     * ShowType is used as the view type itself, matching the branches in
     * onCreateContentItemViewHolder. An empty list or a failed lookup returns -1, which gets the
     * blank fallback holder.
     */
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13868);
        try {
            if (this.mList != null) {
                if (this.mList.size() > 0) {
                    int viewType = ((DiscoveryItem) this.mList.get(position)).ShowType;
                    AppMethodBeat.o(13868);
                    return viewType;
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(13868);
        return -1;
    }

    public Object getItem(int position) {
        AppMethodBeat.i(13956);
        DiscoveryItem item = this.getDiscoveryItem(position);
        AppMethodBeat.o(13956);
        return item;
    }

    /**
     * Only FindViewHolder rows are bound. The click listener, the item and, for top-icon rows, the
     * top list are all set before bindView so it renders with them.
     */
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13855);
        DiscoveryItem item = (DiscoveryItem) this.mList.get(position);
        if (holder != null && holder instanceof FindViewHolder) {
            FindViewHolder findViewHolder = (FindViewHolder) holder;
            findViewHolder.setClickListener(this.onClickListener);
            findViewHolder.setItem(item);
            if (holder instanceof FindTopIconViewHolder) {
                FindTopIconViewHolder topIconViewHolder = (FindTopIconViewHolder) holder;
                topIconViewHolder.setItemClickListener(this.onTopItemClickListener);
                topIconViewHolder.setItems(this.mTopList);
            }

            findViewHolder.bindView();
        }

        AppMethodBeat.o(13855);
    }

    /**
     * ShowType 2 and 3 both use FindSplitViewHolder, and 2, 3 and 4 share one layout. Any other
     * type, including -1, gets an empty View in a BaseViewHolder.
     */
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13833);
        Object result;
        if (viewType == 1) {
            result = this.mInflater.inflate(R.layout.find_list_top_item, parent, false);
            result = new FindTopIconViewHolder(this.ctx, (View) result);
        } else if (viewType == 2) {
            result = this.mInflater.inflate(R.layout.find_list_common_item, parent, false);
            result = new FindSplitViewHolder(this.ctx, (View) result);
        } else if (viewType == 3) {
            result = this.mInflater.inflate(R.layout.find_list_common_item, parent, false);
            result = new FindSplitViewHolder(this.ctx, (View) result);
        } else if (viewType == 4) {
            result = this.mInflater.inflate(R.layout.find_list_common_item, parent, false);
            result = new GroupDualViewHolder(this.ctx, (View) result);
        } else if (viewType == 5) {
            result = this.mInflater.inflate(R.layout.find_list_live_item, parent, false);
            result = new GroupBannerViewHolder(this.ctx, (View) result);
        } else if (viewType == 8) {
            result = this.mInflater.inflate(R.layout.item_feed_circle, parent, false);
            result = new QDFindHotCircleViewHolder(this.ctx, (View) result);
        } else if (viewType == 6) {
            result = this.mInflater.inflate(R.layout.find_list_dis_title_item, parent, false);
            result = new FindGroupNameViewHolder(this.ctx, (View) result);
        } else if (viewType == 99) {
            result = this.mInflater.inflate(R.layout.find_list_dis_content_chapter_item, parent, false);
            result = new QDFindDisContentViewHolder(this.ctx, (View) result);
        } else {
            result = new BaseViewHolder(new View(this.ctx));
        }

        AppMethodBeat.o(13833);
        return (RecyclerView.ViewHolder) result;
    }

    /**
     * A null or empty input leaves both lists unchanged, and this method never calls notify.
     * lastGroupId changes only on top items, so [T1 g1, T2 g1, X, T3 g2] gives mList [T1, X, T3]
     * and mTopList [T1, T2, T3], while [T1 g1, X, T2 g1] puts T2 only in mTopList.
     */
    public void setListData(ArrayList<DiscoveryItem> list) {
        AppMethodBeat.i(13777);
        if (list != null && list.size() > 0) {
            this.mList.clear();
            this.mTopList.clear();
            int lastGroupId = -1;
            for (int i = 0; i < list.size(); ++i) {
                DiscoveryItem item = (DiscoveryItem) list.get(i);
                boolean sameGroup;
                if (item.ShowType == 1) {
                    // Top items of one group share a single row in the list
                    if (lastGroupId == item.GroupId) {
                        sameGroup = true;
                    } else {
                        sameGroup = false;
                    }
                    if (!sameGroup) {
                        this.mList.add(item);
                        lastGroupId = item.GroupId;
                    }

                    this.mTopList.add(item);
                } else {
                    this.mList.add(item);
                }
            }

            // Counts the full input list rather than the merged rows, so top items beyond the
            // first of each group count too.
            this.checkMainRedPoint(list);
        }

        AppMethodBeat.o(13777);
    }

    public void updateRedPoint() {
        AppMethodBeat.i(13949);
        // Rebuilds the full item set. The first top item of each group sits in both lists, so the
        // contains check keeps it from being added twice.
        ArrayList<DiscoveryItem> data = new ArrayList<>(mList);

        for (int i = 0; i < mTopList.size(); i++) {
            DiscoveryItem t = mTopList.get(i);
            if (!data.contains(t)) {
                data.add(t);
            }
        }
        checkMainRedPoint(data);
        AppMethodBeat.o(13949);
    }

    public DiscoveryItem getDiscoveryItem(int position) {
        AppMethodBeat.i(13935);
        // Range-checked, unlike the direct mList.get in onBindContentItemViewHolder, so
        // out-of-range positions give null.
        if (this.mList != null && position > -1 && position < this.mList.size()) {
            DiscoveryItem item = (DiscoveryItem) this.mList.get(position);
            AppMethodBeat.o(13935);
            return item;
        } else {
            AppMethodBeat.o(13935);
            return null;
        }
    }
}
