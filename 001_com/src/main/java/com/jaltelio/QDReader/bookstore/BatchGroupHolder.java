/*
 * Binds one row of a grouped filter list: an optional section title chosen by item.level, an
 * expand icon, the row label, and a checkbox whose state is read back from the shared
 * FilterExpandableAdapter. Each bind attaches a new BatchCheckListener for the row's item, so
 * toggles write into the same adapter fields that bind reads.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.FilterExpandableAdapter;
import com.jaltelio.QDReader.components.entity.GroupDetail;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;

public class BatchGroupHolder
{
  public TextView countText;
  public View countLayout;
  public View contentLayout;
  public QDCheckBox checkBox;
  public TextView groupName;
  public ImageView icon;
  public TextView groupTitle;
  /**
   * Shared with BatchCheckListener, which reaches it through this holder; bind needs its size,
   * action and vipSignStatus to be non-null because equals is called on them.
   */
  FilterExpandableAdapter filterData;
  
  public BatchGroupHolder(View view, FilterExpandableAdapter filterData)
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    bindViews(view);
    this.filterData = filterData;
  }
  
  private void bindViews(View view)
  {
    this.contentLayout = view.findViewById(R.id.contentLayout);
    this.checkBox = ((QDCheckBox)view.findViewById(R.id.cbxBatchSelect));
    this.groupName = ((TextView)view.findViewById(R.id.txtGroupName));
    this.countText = ((TextView)view.findViewById(R.id.cbxBatchCount));
    this.countLayout = view.findViewById(R.id.cbxBatchCountLayout);
    this.icon = ((ImageView)view.findViewById(R.id.txtGroupIcon));
    this.groupTitle = ((TextView)view.findViewById(R.id.groupTitle));
  }
  
  public void bind(Context context, boolean showTitle, boolean expanded, int position, GroupDetail item)
  {
    if (showTitle)
    {
      this.groupTitle.setVisibility(View.VISIBLE);
      // Only levels 0, 1, 2 and 98 set a title; any other level shows the title view with the text
      // left from an earlier bind.
      if (item.level == 0) {
        this.groupTitle.setText(context.getString(R.string.nvsheng));
      } else if (item.level == 1) {
        this.groupTitle.setText(context.getString(R.string.nansheng));
      } else if (item.level == 2) {
        this.groupTitle.setText(R.string.wenxue);
      } else if (item.level == 98) {
        this.groupTitle.setText(R.string.chuantong);
      }
    }
    else
    {
      this.groupTitle.setVisibility(View.GONE);
    }
    if (expanded) {
      this.icon.setImageResource(R.drawable.v6_buy_group_extend);
    } else {
      this.icon.setImageResource(R.drawable.v6_buy_group_unextend);
    }
    // INVISIBLE still takes up layout space, unlike GONE, so rows without the icon keep the same
    // indent; only index 1 shows it.
    if (item.index == 1) {
      this.icon.setVisibility(View.VISIBLE);
    } else {
      this.icon.setVisibility(View.INVISIBLE);
    }
    this.groupName.setText(item.subtitle);
    // Reflect the current filter selection for this group's filter key
    if ((item.text.contains("channel")) && (this.filterData.channels.contains(item.title))) {
      this.checkBox.setCheck(true);
    } else if ((item.text.contains("channel")) && (!this.filterData.channels.contains(item.title))) {
      this.checkBox.setCheck(false);
    }
    // For the single-value keys only the row whose title equals the stored value is checked, so
    // with size set to "" no size row is checked; a row whose text contains none of the four keys
    // keeps its earlier check state.
    if ((item.text.contains("size")) && (this.filterData.size.equals(item.title))) {
      this.checkBox.setCheck(true);
    } else if ((item.text.contains("size")) && (!this.filterData.size.equals(item.title))) {
      this.checkBox.setCheck(false);
    }
    if ((item.text.contains("action")) && (this.filterData.action.equals(item.title))) {
      this.checkBox.setCheck(true);
    } else if ((item.text.contains("action")) && (!this.filterData.action.equals(item.title))) {
      this.checkBox.setCheck(false);
    }
    if ((item.text.contains("vipBoutiqueSignstatus")) && (this.filterData.vipSignStatus.equals(item.title))) {
      this.checkBox.setCheck(true);
    } else if ((item.text.contains("vipBoutiqueSignstatus")) && (!this.filterData.vipSignStatus.equals(item.title))) {
      this.checkBox.setCheck(false);
    }
    // The count area is hidden on every bind; index 0 also forces the checkbox visible.
    this.countLayout.setVisibility(View.GONE);
    if (item.index == 0)
    {
      this.countLayout.setVisibility(View.GONE);
      this.checkBox.setVisibility(View.VISIBLE);
    }
    // Replacing the listener on each bind keeps a recycled row from writing to the item it showed
    // before.
    this.checkBox.setOnCheckedChangeListener(new BatchCheckListener(this, item));
  }
}
