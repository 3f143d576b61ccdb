/*
 * Supplies the rows of a CustomListDialog's list, reading the owner's items, icons and
 * dividerVisible fields each time a row is bound. Rows reuse inflated views through a
 * ListItemHolder kept in each view's tag.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CustomListAdapter
  extends BaseAdapter
{
  final CustomListDialog owner;
  
  CustomListAdapter(CustomListDialog paramCustomListDialog)
  {
    this.owner = paramCustomListDialog;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  public int getCount()
  {
    return this.owner.items.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.owner.items.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    // The row id is just the position, so ids follow the order of the items list.
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ListItemHolder localListItemHolder;
    // A recycled view already carries its holder in the tag; only a fresh inflation builds one, so
    // the tag and holder must stay paired.
    if (paramView == null)
    {
      paramView = this.owner.inflater.inflate(R.layout.custom_list_dialog_list_item, null);
      localListItemHolder = new ListItemHolder(this, paramView);
      paramView.setTag(localListItemHolder);
    }
    else
    {
      localListItemHolder = (ListItemHolder)paramView.getTag();
    }
    if ((this.owner.items != null) && (this.owner.items.size() > paramInt)) {
      localListItemHolder.text.setText((CharSequence)this.owner.items.get(paramInt));
    }
    // Icons line up with items by index; with 3 items and 2 icons, row 2 gets GONE (8) while rows
    // 0 and 1 show their resources.
    if ((this.owner.icons == null) || (this.owner.icons.size() <= paramInt))
    {
      localListItemHolder.icon.setVisibility(8);
    }
    else
    {
      localListItemHolder.icon.setVisibility(0);
      localListItemHolder.icon.setImageResource(this.owner.icons.get(paramInt));
    }
    // 0 is VISIBLE and 4 is INVISIBLE, so a hidden divider still keeps its space in the row.
    localListItemHolder.divide.setVisibility(this.owner.dividerVisible ? 0 : 4);
    return paramView;
  }
}
