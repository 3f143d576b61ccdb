/*
 * Turns a JSON array of entries into a RecyclerView list with one fixed header row and no footer,
 * drawing dividers and a red dot for each row. loadItems parses the array and stores the ActionUrl
 * of entries whose Name matches either of two string resources in AppConfigManager instead of
 * listing them. It then sets each row's divider flags and finally calls refreshRedDot.
 * bindDataViewHolder reads those flags, plus hasNewUpdate, for every row it draws. The red-dot
 * state lives in QDConfig settings keyed "Find_" plus the entry key, and FindItemClickListener
 * shares it through markAsRead and refreshRedDot.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.SquareEntryHolder;
import com.jaltelio.QDReader.components.entity.OperationEntry;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAdapter extends BaseRecyclerAdapter {

    /**
     * The context cast to MainGroupActivity in the constructor; used for string lookups, for
     * building the header holder, and for openUrl, trackEvent and setTranslucentStatus.
     */
    MainGroupActivity activity;
    /**
     * One listener instance is shared by all data rows; it reads the entry from the tag of the
     * view that was clicked.
     */
    View.OnClickListener itemClickListener = new FindItemClickListener(this);
    /**
     * Replaced by a new list on each loadItems call and null until the first one;
     * FindItemClickListener reads it directly when it refreshes the red dot.
     */
    List<OperationEntry> items;
    /**
     * Overwritten with whichever holder was bound most recently.
     */
    FindViewHolder viewHolder;

    public FindAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Throws ClassCastException unless the context is a MainGroupActivity.
        activity = (MainGroupActivity) context;
    }

    /*
     * This method is used to update the items for adapter data set changed.
     */
    public void loadItems(JSONArray jsonArray) {
        // A fresh list is assigned before parsing, so if an exception occurs, items is left empty
        // or partly filled rather than keeping the previous data.
        items = new ArrayList<OperationEntry>();
        List<OperationEntry> tmpItems = new ArrayList<OperationEntry>();
        try {
            // Also inside the try, so a null array ends up in the catch block with items left
            // empty.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                // An entry whose Name equals the huodongzhongxin or zhangyishucai string only
                // records its ActionUrl and is skipped, so it never becomes a row.
                if (jsonObjectItem.optString("Name").equals(activity.getString(R.string.huodongzhongxin))) {
                    AppConfigManager.getInstance().setHuodongUrl(jsonObjectItem.optString("ActionUrl"));
                    continue;
                } else if (jsonObjectItem.optString("Name").equals(activity.getString(R.string.zhangyishucai))) {
                    AppConfigManager.getInstance().setZhangyishucaiUrl(jsonObjectItem.optString("ActionUrl"));
                    continue;
                }
                OperationEntry item = new OperationEntry(jsonObjectItem);
                // position keeps the index in the JSON array, not in the list, so skipped entries
                // leave gaps; if index 1 is skipped, the rows get positions 0, 2, 3.
                item.position = i;
                tmpItems.add(item);
            }
            // 处理分割线
            for (int j = 0; j < tmpItems.size(); j++) {
                // Divider pass: the last row gets enabled=false and dismissed=true, which hides
                // its under-line and shows its bottom view. Any row followed by an entry with
                // isNewGroup 1 also loses its under-line. For isNewGroup values 0, 1, 0: row 0 is
                // disabled because the next row starts a group, row 1 is left unchanged, and row 2
                // is disabled and dismissed.
                OperationEntry item = tmpItems.get(j);
                if (j == tmpItems.size() - 1) {
                    item.enabled = false;
                    item.dismissed = true;
                }
                if (j < tmpItems.size() - 1) {
                    OperationEntry nextItem = tmpItems.get(j + 1);
                    if (nextItem.isNewGroup == 1) {
                        item.enabled = false;
                    }
                }
                items.add(item);
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed, so the caller never sees them.
            QDLog.exception(e);
        }
        // Runs even after an exception, so the red-dot state matches whatever items ended up
        // holding.
        refreshRedDot(items);
    }

    @Override
    protected int getDataCount() {
        // loadItems must have run before the list asks for its size, since items is null until
        // then.
        return items.size();
    }

    @Override
    protected int getFooterCount() {
        return 0;
    }

    @Override
    protected int getHeaderCount() {
        // A single header row, the SquareEntryHolder, precedes the data rows; bindHeaderViewHolder
        // leaves it as built.
        return 1;
    }

    @Override
    protected ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recom_book_list_enter, parent, false);
        return new SquareEntryHolder(view, activity);
    }

    @Override
    protected ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns null, matching the footer count of 0.
        return null;
    }

    @Override
    protected ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.find_list_item, parent, false);
        FindViewHolder viewHolder = new FindViewHolder(this, view);
        // The click listener goes on findLayout, not on the whole item view.
        viewHolder.findLayout.setOnClickListener(itemClickListener);
        return viewHolder;
    }

    @Override
    protected void bindHeaderViewHolder(ViewHolder holder, int position) {

    }

    @Override
    protected void bindFooterViewHolder(ViewHolder holder, int position) {

    }

    @Override
    protected void bindDataViewHolder(ViewHolder holder, int position) {
        viewHolder = (FindViewHolder) holder;
        OperationEntry item = items.get(position);
        // A null entry leaves the recycled holder showing whatever it showed before.
        if (item != null) {
            viewHolder.getItemView().setTag(item);
            if (item.isNewGroup == 1) {
                // isNewGroup 1 shows contentLayout and 0 hides it; any other value keeps the
                // recycled view's previous visibility.
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
            } else if (item.isNewGroup == 0) {
                viewHolder.contentLayout.setVisibility(View.GONE);
            }
            // icon
            if (!TextUtils.isEmpty(item.icon)) {
                // Each optional field is shown only when non-empty and hidden otherwise, so a
                // recycled row never keeps a previous entry's icon, name or sub-icon.
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageUrl(item.icon);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
            // Name
            if (!TextUtils.isEmpty(item.name)) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(item.name);
            } else {
                viewHolder.name.setVisibility(View.GONE);
            }
            // subtitle
            if (StringUtil.isEmpty(item.subtitle)) {
                // With no subtitle both text views are hidden; otherwise exactly one of them is
                // shown.
                viewHolder.subTitle.setVisibility(View.GONE);
                viewHolder.subRedTitle.setVisibility(View.GONE);
            } else {
                // Only the key "Ploy" routes the subtitle into subRedTitle; any other key,
                // including an empty one, uses subTitle.
                if (StringUtil.isEmpty(item.key) || !"Ploy".equals(item.key)) {
                    viewHolder.subTitle.setVisibility(View.VISIBLE);
                    viewHolder.subTitle.setText(item.subtitle);
                    viewHolder.subRedTitle.setVisibility(View.GONE);
                } else {
                    viewHolder.subRedTitle.setVisibility(View.VISIBLE);
                    viewHolder.subRedTitle.setText(item.subtitle);
                    viewHolder.subTitle.setVisibility(View.GONE);
                }
            }
            // subicon
            if (!TextUtils.isEmpty(item.subIcon)) {
                viewHolder.subIcon.setVisibility(View.VISIBLE);
                viewHolder.subIcon.setImageUrl(item.subIcon);
            } else {
                viewHolder.subIcon.setVisibility(View.GONE);
            }
            // Red Point
            if (hasNewUpdate(item)) {
                // The point shows while the entry's pointVersion is newer than the stored one, and
                // markAsRead turns it off for later binds.
                viewHolder.pointView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.pointView.setVisibility(View.GONE);
            }
            // 设置分割线
            if (item.enabled) {
                // enabled and dismissed come from the divider pass in loadItems.
                viewHolder.underLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.underLine.setVisibility(View.GONE);
            }
            if (item.dismissed) {
                viewHolder.bottomView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断有没有消息
     */
    public boolean hasNewUpdate(OperationEntry ope) {
        // Compares pointVersion with the version stored under "Find_" plus key, which defaults to
        // "0". For example, stored 3 and pointVersion 5 gives true until markAsRead stores 5. A
        // stored value that is not an integer makes parseInt throw NumberFormatException.
        int version = Integer.parseInt(QDConfig.getInstance().GetSetting("Find_" + ope.key, "0"));
        if (ope.pointVersion > version) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 标记该入口的消息为已读
     *
     */
    public void markAsRead(OperationEntry ope) {
        int version = Integer.parseInt(QDConfig.getInstance().GetSetting("Find_" + ope.key, "0"));
        // Writes only when the versions differ, and stores pointVersion even when it is lower than
        // the saved value, so the saved value always ends up equal to the entry's.
        if (ope.pointVersion != version) {
            QDConfig.getInstance().SetSetting("Find_" + ope.key, String.valueOf(ope.pointVersion));
        }
    }

    /**
     * 设置发现tab红点
     * 
     * @param items
     */
    public void refreshRedDot(List<OperationEntry> items) {
        // A null or empty list leaves the activity untouched. Otherwise r ends true if any entry
        // has an update; the loop never stops early, so the setting is read once per entry.
        if (items != null && items.size() > 0) {
            boolean r = false;
            for (int i = 0; i < items.size(); i++) {
                OperationEntry h = items.get(i);
                if (hasNewUpdate(h)) {
                    r = true;
                }
            }
            // Passes the combined "any entry has an update" result to setTranslucentStatus.
            activity.setTranslucentStatus(r);
        }

    }

}
