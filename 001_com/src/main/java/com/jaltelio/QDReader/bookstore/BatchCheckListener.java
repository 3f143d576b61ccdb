/*
 * Applies a checkbox toggle in one filter row to the shared filter state held by the holder's
 * adapter, then notifies that adapter. item.text names the filter key and item.title is the value.
 * "channel" values are added to or removed from a collection. "size", "action" and
 * "vipBoutiqueSignstatus" each hold a single value that is replaced on check and reset to "" on
 * uncheck.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.components.entity.GroupDetail;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.widget.OnCheckChangeListener;

class BatchCheckListener
  implements OnCheckChangeListener
{
  final BatchGroupHolder holder;
  final GroupDetail item;
  
  BatchCheckListener(BatchGroupHolder holder, GroupDetail item)
  {
    this.holder = holder;
    this.item = item;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onCheckedChanged(QDCheckBox box, boolean checked)
  {
    if (checked)
    {
      if (this.item.text.equals("channel")) {
        this.holder.filterData.channels.add(this.item.title);
      } else if (this.item.text.equals("size")) {
        this.holder.filterData.size = this.item.title;
      } else if (this.item.text.equals("action")) {
        this.holder.filterData.action = this.item.title;
      } else if (this.item.text.equals("vipBoutiqueSignstatus")) {
        this.holder.filterData.vipSignStatus = this.item.title;
      }
    }
    else if (this.item.text.equals("channel"))
    {
      this.holder.filterData.channels.remove(this.item.title);
    }
    else if (this.item.text.equals("size"))
    {
      this.holder.filterData.size = "";
    }
    else if (this.item.text.equals("action"))
    {
      this.holder.filterData.action = "";
    }
    else if (this.item.text.equals("vipBoutiqueSignstatus"))
    {
      this.holder.filterData.vipSignStatus = "";
    }
    // Runs for every toggle, even when the key matches none of the four; when the rows are
    // redrawn, BatchGroupHolder.bind compares each row with the new value, so checking a second
    // size leaves the first one unchecked.
    this.holder.filterData.notifyDataSetChanged();
  }
}
