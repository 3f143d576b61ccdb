/*
 * Handles clicks for the finished-book list screen, with one listener shared by several views and
 * told apart by view id. It reads and writes the activity's fields directly: it re-attaches and
 * opens the filter view, builds a sort query from the current filter state, and lists the chosen
 * filter items.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.ConfigInfo;
import com.jaltelio.QDReader.ui.widget.PopupListView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;

import java.util.Iterator;

final class FinishedBookClickListener implements View.OnClickListener
{
  final AllFinishedBookActivity activity;

  FinishedBookClickListener(AllFinishedBookActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // This is read before the switch, so every click, even the back button, needs filterData to be
    // non-null.
    String categoryId = this.activity.filterData.categoryId;
    switch (v.getId())
    {
    default:
      break;
    case R.id.bookstore_filter_btn:
      // Removing first keeps addView from failing when the filter view is already a child of this
      // container, and leaves it as the last child.
      this.activity.finishBookContainer.removeView(this.activity.filterData);
      this.activity.finishBookContainer.addView(this.activity.filterData, this.activity.layoutParams);
      this.activity.filterData.showPopup();
      break;
    case R.id.btnBack:
      this.activity.finish();
      break;
    case R.id.filter_view_paixu_selected_txt:
      // With categoryId "1", wordRange "2" and unitType "3" this gives
      // "&categoryId=1&wordRange=2&unitType=3".
      this.activity.sortQuery = "&categoryId=" + categoryId + "&wordRange=" + this.activity.filterData.wordRange + "&unitType=" + this.activity.filterData.unitType;
      PopupMenu sortMenu = new PopupMenu(this.activity);
      Iterator iterator = AllFinishedBookActivity.getSortOptions(this.activity).iterator();
      while (iterator.hasNext())
        sortMenu.addItem(((ConfigInfo)iterator.next()).description);
      sortMenu.setIndexListener(new TabSelectListener(this));
      sortMenu.showCentered(this.activity.categoryLayout);
      break;
    case R.id.filter_view_selected_layout:
      // The list only opens when a filter is set, because the label shows the R.string.quanbu text
      // when nothing is chosen.
      if (!this.activity.filterSelectedText.getText().equals(this.activity.getString(R.string.quanbu)))
      {
        PopupMenu filterMenu = new PopupMenu(this.activity, this.activity.filterData);
        PopupListView listView = new PopupListView(this.activity, this.activity.filterData, filterMenu);
        filterMenu.setPopupListView(listView);
        listView.setOrderItems(this.activity.filterData.items);
        listView.refreshOrderList();
        filterMenu.show(this.activity.categoryLayout);
      }
      break;
    }
  }
}
