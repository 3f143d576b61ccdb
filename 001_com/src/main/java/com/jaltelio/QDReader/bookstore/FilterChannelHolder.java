package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.FilterExpandableAdapter;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;

/**
 * Holds the views of one channel row (a child row) in the batch filter list, the sibling of
 * BatchGroupHolder's group row: the row's layout, the channel name and its check box. The adapter
 * fills them and listens to the check box.
 */
public class FilterChannelHolder
{
  public View layout;
  public TextView nameView;
  public QDCheckBox checkBox;
  FilterExpandableAdapter filterData;

  public FilterChannelHolder(View view, FilterExpandableAdapter filterData)
  {
    this.layout = view.findViewById(R.id.contentLayout);
    this.nameView = ((TextView)view.findViewById(R.id.txtGroupName));
    this.checkBox = ((QDCheckBox)view.findViewById(R.id.cbxBatchSelect));
    this.filterData = filterData;
  }
}
