/*
 * Supplies the grid cells of the interaction tool, drawing either the view's donateItems or a list
 * of ticket counts built here into view.countOptions, chosen by view.isDonate. It reads and writes
 * the content view's shared fields: selectedIndex decides the highlighted cell, maxCount greys out
 * counts above it, and balance picks which text view shows a donate item's description. The item
 * click listener changes selectedIndex and calls notifyDataSetChanged so getView repaints every
 * cell.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.DonateItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

class InteractionToolGridAdapter extends BaseAdapter {
    final InteractionToolContentView view;

    public InteractionToolGridAdapter(InteractionToolContentView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Count options are only built here, at construction, so they reflect toolType and
        // isDonate as they were at that moment.
        if (!view.isDonate) {
            buildItems();
        }
    }

    private void buildItems() {
        // An existing list is cleared and reused, so the view keeps one shared list object; with a
        // toolType other than 2 or 3 it stays empty.
        if (view.countOptions != null) {
            view.countOptions.clear();
        } else {
            view.countOptions = new ArrayList<>();
        }
        // toolType 3 gives ten entries, "1" to "9" followed by the R.string.quanbu text; toolType
        // 2 gives "1" to "5" then that text, six entries.
        if (view.toolType == 3) {
            int i = 1;
            while (i <= 10) {
                view.countOptions.add(i == 10 ? this.view.getResources().getString(R.string.quanbu) : String.valueOf(i));
                i++;
            }
        } else if (view.toolType == 2) {
            for (int i = 1; i <= 6; i++) {
                view.countOptions.add(i == 6 ? this.view.getResources().getString(R.string.quanbu) : String.valueOf(i));
            }
        }
    }

    @Override
    public int getCount() {
        if (view.isDonate) {
            return view.donateItems.size();
        }
        return view.countOptions.size();
    }

    @Override
    public Object getItem(int position) {
        if (view.isDonate) {
            return view.donateItems.get(position);
        }
        return view.countOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InteractionToolGridHolder holder;
        if (convertView == null) {
            if (!view.isDonate) {
                convertView = view.inflater.inflate(R.layout.interaction_tool_grid_item, parent, false);
                holder = new InteractionToolGridHolder(view, convertView);
                convertView.setTag(holder);
            } else {
                convertView = view.inflater.inflate(R.layout.interaction_tool_grid_item_ds, parent, false);
                holder = new InteractionToolGridHolder(view, convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (InteractionToolGridHolder) convertView.getTag();
        }
        if (view.isDonate) {
            DonateItem item = (DonateItem) view.donateItems.get(position);
            // The first default donate item drawn becomes the selection only while nothing is
            // selected, so an earlier choice by the user is kept.
            if ((item.isDefault) && (view.selectedIndex == -1)) {
                view.selectedIndex = position;
            }
            // An item costing at least the balance shows its desc in infoView, a cheaper one in
            // typeView. Example: balance 100 and cost 100 takes the infoView branch.
            if (item.cost >= view.balance) {
                holder.typeView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(item.desc);
            } else {
                holder.infoView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(item.desc);
            }
            holder.numView.setText(item.title);
        } else {
            holder.numView.setText((CharSequence) view.countOptions.get(position));
            holder.typeView.setText(view.toolType == 2 ? R.string.yue_piao : R.string.tuijianpiao);
            // The type label is hidden only at the last entry of the option list.
            if (position == view.countOptions.size() - 1) {
                holder.typeView.setVisibility(View.GONE);
            } else {
                holder.typeView.setVisibility(View.VISIBLE);
            }
            holder.infoView.setVisibility(View.GONE);
        }

        // The selected cell gets the red style even when it would otherwise be greyed out.
        if (view.selectedIndex == position) {
            convertView.setBackgroundResource(R.drawable.round_tag_red_bg);
            int color = this.view.getContext().getResources().getColor(R.color.color_d23e3b);
            holder.numView.setTextColor(color);
            holder.typeView.setTextColor(color);
        } else {
            boolean isLast = position == getCount() - 1;
            // Count cells past maxCount are greyed, except the last entry. Example: toolType 2
            // with maxCount 3 greys positions 3 and 4 (labels "4" and "5"), while "1" to "3" and
            // the last entry keep the normal style; a maxCount of 0 or less greys nothing.
            if (!view.isDonate && view.maxCount > 0 && !isLast && position + 1 > view.maxCount) {
                convertView.setBackgroundResource(R.drawable.round_tag_disable_bg);
                int color = this.view.getContext().getResources().getColor(R.color.color_9b9b9b);
                holder.numView.setTextColor(color);
                holder.typeView.setTextColor(color);
            } else {
                convertView.setBackgroundResource(R.drawable.interaction_round_tag_bg);
                int color = this.view.getContext().getResources().getColor(R.color.color_4a4a4a);
                holder.numView.setTextColor(color);
                holder.typeView.setTextColor(color);
            }
        }
        return convertView;
    }
}
