/*
 * Backs an expandable filter list, with GroupDetail groups and SubItemInfo children, and turns the
 * current choices into a query-string fragment. A group header shows a title at the first group
 * and wherever the level differs from the previous group. Channel children take their check state
 * from the channels set, which ChannelCheckListener edits; size, action and vipSignStatus are
 * public fields set by other code. getFilterParams joins the four parts and sends a tracking event
 * for each non-empty one. reset clears every choice and redraws.
 */
package com.jaltelio.QDReader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BatchGroupHolder;
import com.jaltelio.QDReader.bookstore.FilterChannelHolder;
import com.jaltelio.QDReader.components.entity.GroupDetail;
import com.jaltelio.QDReader.components.entity.SubItemInfo;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 筛选的适配器
 */
public class FilterExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * 上下文对象
     */
    private BaseActivity activity;
    /**
     * 数据源
     */
    private List<GroupDetail> groups;
    /**
     * 选中状态的渠道
     */
    public HashSet<String> channels;
    /**
     * 规模
     */
    public String size = "";
    /**
     * action 筛选值
     */
    public String action = "";
    /**
     * 精品
     */
    public String vipSignStatus = "";

    public FilterExpandableAdapter(Context context) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a BaseActivity or the cast throws; it is also used for inflating and
        // for the themed child background.
        activity = (BaseActivity) context;
        // Starts empty, so a fresh adapter builds "&channel=-1".
        channels = new HashSet<String>();
    }

    /**
     * 设置数据
     * 
     * @param groups
     */
    public void setGroups(List<GroupDetail> groups) {
        // Keeps the caller's list by reference and does not redraw; the view updates only after
        // notifyDataSetChanged.
        this.groups = groups;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildAt(groupPosition, childPosition);
    }

    /**
     * 获取字条目项
     * 
     * @param groupPosition
     *            父条目位置
     * @param childPosition
     *            子条目位置
     * @return
     */
    public SubItemInfo getChildAt(int groupPosition, int childPosition) {
        // Expects groups to be set, since the group is dereferenced directly.
        GroupDetail g = getGroupAt(groupPosition);
        List<SubItemInfo> children = g.items;
        // A null or empty item list yields null; otherwise childPosition must be in range for
        // List.get.
        if (children != null && children.size() > 0) {
            return children.get(childPosition);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Treats a null item list as zero children.
        GroupDetail g = getGroupAt(groupPosition);
        List<SubItemInfo> children = g.items;
        if (children == null) {
            return 0;
        } else {
            return children.size();
        }

    }

    /**
     * 获取指定位置的父条目内容
     * 
     * @param position
     * @return
     */
    public GroupDetail getGroupAt(int position) {

        // With groups null or empty every position gives null; otherwise the index must be in
        // range.
        if (groups != null && groups.size() > 0) {
            return groups.get(position);
        } else {

            return null;
        }

    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // Zero until setGroups has supplied a list.
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }

    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {

        return false;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupDetail item = getGroupAt(groupPosition);
        if (item == null) {

            return null;
        }
        View view = convertView;
        BatchGroupHolder holder = null;
        boolean showTitle = false;
        // Level -1 never shows a title; any other level shows one at position 0 and wherever it
        // differs from the previous group's level. For levels 1, 1, 2, -1, 2, titles appear at
        // positions 0, 2 and 4: position 4 gets one because -1 differs from 2.
        if (item.level == -1) {
            showTitle = false;
        } else {
            if (groupPosition > 0) {

                GroupDetail lastItem = getGroupAt(groupPosition - 1);
                if (item.level != lastItem.level) {
                    showTitle = true;
                }
            } else {
                showTitle = true;
            }
        }
        // A recycled view brings its holder in its tag; a new view is inflated without a parent
        // and stores its holder there.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.filter_right_group_item, null);
            holder = new BatchGroupHolder(view, this);
            view.setTag(holder);
        } else {
            holder = (BatchGroupHolder) view.getTag();
        }
        // Binding runs on both paths, so a recycled header always shows the current group's title
        // state and expansion.
        holder.bind(activity, showTitle, isExpanded, groupPosition, item);

        return view;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        View view = convertView;
        FilterChannelHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.buy_chapter_chapter_item, null);
            // The transparent background and the themed drawable are applied only when the view is
            // created; recycled views keep them.
            view.setBackgroundResource(R.color.transparent);
            holder = new FilterChannelHolder(view, this);
            holder.layout.setBackgroundDrawable(activity.getAttrDrawable(R.attr.qd_ranking_right_listview_item));
            view.setTag(holder);
        } else {
            holder = (FilterChannelHolder) view.getTag();
        }
        // The child is dereferenced without a null check, so getChildAt must return an item for
        // every index the list asks for.
        SubItemInfo bean = getChildAt(groupPosition, childPosition);
        holder.nameView.setText(bean.name);
        // 渠道选中状态
        if (bean.note.contains("channel") && channels.contains(bean.value)) {
            // Rows whose note contains "channel" are checked exactly when their value is in
            // channels; any other row keeps whatever state its recycled checkbox already had.
            holder.checkBox.setCheck(true);
        } else if (bean.note.contains("channel") && !channels.contains(bean.value)) {
            holder.checkBox.setCheck(false);
        }
        // A new listener is attached on each bind, so it refers to this row's child and not the
        // one the recycled view showed before.
        holder.checkBox.setOnCheckedChangeListener(new ChannelCheckListener(this, bean));
        return view;
    }

    /**
     * 拼接筛选参数
     * 
     * @return
     */
    public String getFilterParams() {
        // Parts are joined in a fixed order: channel, size, action, vipBoutiqueSignstatus. For
        // example, channels {3}, size "1" and the rest empty give "&channel=3&size=1". Every call
        // fires the tracking events again.
        return buildChannelParam() + buildSizeParam() + buildActionParam() + buildVipSignParam();
    }

    /**
     * 渠道参数
     * 
     * @return
     */
    private String buildChannelParam() {
        // No channels gives "&channel=-1". Otherwise the values are joined with commas in HashSet
        // iteration order, which is not fixed, and the trailing comma is dropped; {"7"} gives
        // "&channel=7".
        StringBuffer builder = new StringBuffer();
        String value = "";
        if (channels == null || channels.size() == 0) {
            value = "&channel=-1";
        } else {
            Iterator<String> it = channels.iterator();
            builder.append("&channel=");
            while (it.hasNext()) {
                builder.append(it.next());
                builder.append(",");
            }
            value = builder.toString();
            if (value.endsWith(",")) {
                value = value.substring(0, value.length() - 1);
            }
            // The event gets only the joined values, with the "&channel=" prefix cut off.
            StatTracker.trackEvent("", false, new EventParam(20162010, value.substring(
                    "&channel=".length())));
        }
        return value;
    }

    /**
     * 规模的
     * 
     * @return
     */
    private String buildSizeParam() {
        String value = "";
        // A null or empty size adds nothing and sends no event; otherwise the raw value is
        // appended without any encoding.
        if (size == null || size.length() == 0) {
            value = "";
        } else {
            StatTracker.trackEvent("", false, new EventParam(20162010, size));
            value = "&size=" + size;
        }
        return value;
    }

    /**
     * action 参数
     * 
     * @return
     */
    private String buildActionParam() {
        String value = "";
        // Same pattern as size: nothing for null or empty, otherwise an event with the same id and
        // an "&action=" part.
        if (action == null || action.length() == 0) {
            value = "";
        } else {
            StatTracker.trackEvent("", false, new EventParam(20162010, action));
            value = "&action=" + action;
        }
        return value;
    }

    /**
     * 精品
     * 
     * @return
     */
    private String buildVipSignParam() {
        String value = "";
        // Same pattern again, producing an "&vipBoutiqueSignstatus=" part.
        if (vipSignStatus == null || vipSignStatus.length() == 0) {
            value = "";
        } else {
            StatTracker.trackEvent("", false, new EventParam(20162010, vipSignStatus));
            value = "&vipBoutiqueSignstatus=" + vipSignStatus;
        }
        return value;
    }

    /**
     * 清空筛选条件
     */
    public void reset() {
        // Clears the set in place, so the same instance stays in use.
        if (channels != null && channels.size() > 0) {
            channels.clear();
        }
        size = "";
        action = "";
        vipSignStatus = "";
        // After the redraw, every visible channel checkbox is unchecked because the set is empty.
        notifyDataSetChanged();
    }
}
