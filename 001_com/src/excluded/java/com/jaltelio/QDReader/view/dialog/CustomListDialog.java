/*
 * Shows a list of strings with optional icons in a BaseDialog. Its content comes from the
 * builder's list layout and is wired to a CustomListAdapter and an ItemClickListener that read
 * this dialog's package-private fields. onShow and onHide switch dividerVisible and the builder
 * layout, and each first creates the content view if getView has not run yet. A tap on a row
 * reaches the caller through SelectionListener.onSelected with the row position.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomListDialog
  extends BaseDialog
  implements DialogInterface.OnClickListener
{
  private Context context;
  /**
   * The adapter reads this per row, so a change shows only on rows bound after it.
   */
  boolean dividerVisible = true;
  List<Integer> icons;
  LayoutInflater inflater;
  List<String> items;
  private ListView listView;
  SelectionListener itemListener;
  
  public CustomListDialog(Context paramContext, ArrayList<String> paramArrayList, ArrayList<Integer> paramArrayList1, SelectionListener paramSelectionListener)
  {
    super(paramContext);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = paramContext;
    // The lists are kept by reference, not copied, so later changes by the caller appear in rows
    // bound afterwards.
    this.items = paramArrayList;
    this.icons = paramArrayList1;
    this.itemListener = paramSelectionListener;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  @Override
  protected View getView()
  {
    // listView is assigned here and setupList depends on it, so this must run before setupList.
    this.contentView = this.builder.getListLayout();
    this.listView = ((ListView)this.contentView.findViewById(R.id.listview));
    this.listView.setVisibility(0);
    setupList();
    return this.contentView;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
  
  @Override
  public void onHide()
  {
    this.dividerVisible = false;
    // The content is built lazily so that onHide can run before the dialog has ever created its
    // view.
    if (this.contentView == null) {
      this.contentView = getView();
    }
    if (this.listView != null) {
      // 10dp top and bottom padding, converted to pixels for the current screen density.
      this.listView.setPadding(0, DensityUtil.dip2px(this.context, 10.0F), 0, DensityUtil.dip2px(this.context, 10.0F));
    }
    if (this.builder != null) {
      this.builder.applyCompactLayout();
    }
    refresh();
  }
  
  @Override
  public void onShow()
  {
    this.dividerVisible = true;
    if (this.contentView == null) {
      this.contentView = getView();
    }
    if (this.builder != null) {
      this.builder.applyNormalLayout();
    }
    refresh();
  }
  
  private void refresh() {}
  
  private void setupList()
  {
    // Each call makes a new adapter and click listener; both hold this dialog and read its fields
    // live.
    CustomListAdapter localCustomListAdapter = new CustomListAdapter(this);
    this.listView.setAdapter(localCustomListAdapter);
    this.listView.setOnItemClickListener(new ItemClickListener(this));
  }
}
