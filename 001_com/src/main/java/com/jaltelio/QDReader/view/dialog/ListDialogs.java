/*
 * Builds and shows themed choice dialogs over QDListDialogBuilder: a single list, a single list
 * under a message, or two titled lists. Picks are kept in the static firstSelection and
 * secondSelection fields. The click listeners write them, and the caller's positive-button
 * listener reads them back through the getters. Each show method resets the fields it uses to -1
 * and starts with the positive button disabled; a listener enables it once the needed picks exist.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.dialog.ChoiceListAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListDialogs
{
  /**
   * -1 means no pick. The fields are shared by every dialog shown through this class, so they hold
   * only the most recent picks.
   */
  static int firstSelection = -1;
  static int secondSelection = -1;
  
  public ListDialogs()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  /**
   * Valid while the dialog that set it is open; the next show call resets it to -1.
   */
  public static int getFirstSelection()
  {
    return firstSelection;
  }
  
  public static int getSecondSelection()
  {
    return secondSelection;
  }
  
  public static void showDualChoiceDialog(Context paramContext, String paramString1, List<String> paramList1, String paramString2, List<String> paramList2, String paramString3, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Both are reset so that picks from an earlier dialog cannot enable this dialog's button.
    firstSelection = -1;
    secondSelection = -1;
    QDListDialogBuilder localThemedDialogBuilder = new QDListDialogBuilder(paramContext);
    styleDialogTitle(paramContext, localThemedDialogBuilder);
    // Titles pair with adapters and listeners by index, 0 for the first list and 1 for the second,
    // so these three lists must keep the same length and order.
    List<String> localArrayList1 = new ArrayList<>();
    localArrayList1.add(paramString1);
    localArrayList1.add(paramString2);
    ChoiceListAdapter firstAdapter = new ChoiceListAdapter(paramContext);
    firstAdapter.setItems(paramList1);
    ChoiceListAdapter secondAdapter = new ChoiceListAdapter(paramContext);
    secondAdapter.setItems(paramList2);
    List<BaseAdapter> adapters = new ArrayList<>();
    adapters.add(firstAdapter);
    adapters.add(secondAdapter);
    List<DialogInterface.OnClickListener> localArrayList2 = new ArrayList<>();
    localArrayList2.add(new FirstListClickListener(firstAdapter, localThemedDialogBuilder));
    localArrayList2.add(new SecondListClickListener(secondAdapter, localThemedDialogBuilder));
    // Disabled until FirstListClickListener and SecondListClickListener have both seen a pick.
    localThemedDialogBuilder.setPositiveButtonDisabled(true);
    localThemedDialogBuilder.setCustomLists(localArrayList1, adapters, localArrayList2);
    localThemedDialogBuilder.setPositiveButton(paramString3, paramOnClickListener, false);
    localThemedDialogBuilder.setNegativeButton(paramContext.getText(R.string.quxiao), null);
    localThemedDialogBuilder.show();
  }
  
  public static void showSingleChoiceDialog(Context paramContext, String paramString1, List<String> paramList, String paramString2, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Only firstSelection is reset; secondSelection keeps whatever an earlier dual dialog left in
    // it.
    firstSelection = -1;
    QDListDialogBuilder localThemedDialogBuilder = new QDListDialogBuilder(paramContext);
    styleDialogTitle(paramContext, localThemedDialogBuilder);
    localThemedDialogBuilder.setTitle(paramString1);
    localThemedDialogBuilder.setStyle(11);
    ChoiceListAdapter adapter = new ChoiceListAdapter(paramContext);
    adapter.setItems(paramList);
    localThemedDialogBuilder.setPositiveButtonDisabled(true);
    localThemedDialogBuilder.setAdapter(adapter, new SingleChoiceClickListener(adapter, localThemedDialogBuilder));
    localThemedDialogBuilder.setPositiveButton(paramString2, paramOnClickListener);
    localThemedDialogBuilder.setNegativeButton(paramContext.getText(R.string.quxiao), null);
    localThemedDialogBuilder.show();
  }
  
  /**
   * Styles the message view with 24, 20, 24 and 5 dp margins, the textsize_17 dimension in pixels
   * (unit 0), black text and fake bold. The cast needs LinearLayout.LayoutParams; null params are
   * replaced with WRAP_CONTENT (-2) ones.
   */
  private static void styleDialogContent(Context paramContext, TextView paramTextView)
  {
    if (paramTextView != null)
    {
      LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)paramTextView.getLayoutParams();
      LinearLayout.LayoutParams localLayoutParams1 = localLayoutParams2;
      if (localLayoutParams2 == null) {
        localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
      }
      localLayoutParams1.setMargins(DensityUtil.dip2px(paramContext, 24.0F), DensityUtil.dip2px(paramContext, 20.0F), DensityUtil.dip2px(paramContext, 24.0F), DensityUtil.dip2px(paramContext, 5.0F));
      paramTextView.setTextSize(0, paramContext.getResources().getDimension(R.dimen.textsize_17));
      paramTextView.setTextColor(paramContext.getResources().getColor(R.color.black));
      paramTextView.getPaint().setFakeBoldText(true);
      paramTextView.setLayoutParams(localLayoutParams1);
    }
  }
  
  /**
   * Same pattern as styleDialogContent, but with a 1dp bottom margin, textsize_15, a grey color
   * and no bold.
   */
  private static void styleDialogSubtitle(Context paramContext, TextView paramTextView)
  {
    if (paramTextView != null)
    {
      LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)paramTextView.getLayoutParams();
      LinearLayout.LayoutParams localLayoutParams1 = localLayoutParams2;
      if (localLayoutParams2 == null) {
        localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
      }
      localLayoutParams1.setMargins(DensityUtil.dip2px(paramContext, 24.0F), DensityUtil.dip2px(paramContext, 20.0F), DensityUtil.dip2px(paramContext, 24.0F), DensityUtil.dip2px(paramContext, 1.0F));
      paramTextView.setTextSize(0, paramContext.getResources().getDimension(R.dimen.textsize_15));
      paramTextView.setTextColor(paramContext.getResources().getColor(R.color.discuss_color_969696));
      paramTextView.setLayoutParams(localLayoutParams1);
    }
  }
  
  /**
   * Unlike the two helpers above, this has no null check and always builds new WRAP_CONTENT
   * params, replacing any margins set earlier; setTextSize(18) is in sp.
   */
  private static void styleDialogTitle(Context paramContext, QDAlertDialogBuilder paramAlertDialogBuilder)
  {
    TextView localTextView = paramAlertDialogBuilder.getTitleView();
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams.setMargins(DensityUtil.dip2px(paramContext, 24.0F), DensityUtil.dip2px(paramContext, 24.0F), 0, DensityUtil.dip2px(paramContext, 1.0F));
    localTextView.setTextSize(18.0F);
    localTextView.setTextColor(paramContext.getResources().getColor(R.color.black));
    localTextView.getPaint().setFakeBoldText(true);
    localTextView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * The first string becomes the message and the second the title.
   */
  public static void showTitledChoiceDialog(Context paramContext, String paramString1, String paramString2, List<String> paramList, String paramString3, DialogInterface.OnClickListener paramOnClickListener)
  {
    firstSelection = -1;
    QDListDialogBuilder localThemedDialogBuilder = new QDListDialogBuilder(paramContext);
    // The styles are applied before the texts are set: the subtitle style goes on the title view
    // and the content style on the message view.
    styleDialogSubtitle(paramContext, localThemedDialogBuilder.getTitleView());
    localThemedDialogBuilder.setTitle(paramString2);
    styleDialogContent(paramContext, localThemedDialogBuilder.getMessageView());
    localThemedDialogBuilder.setMessage(paramString1);
    localThemedDialogBuilder.setStyle(11);
    ChoiceListAdapter adapter = new ChoiceListAdapter(paramContext);
    adapter.setItems(paramList);
    localThemedDialogBuilder.setPositiveButtonDisabled(true);
    localThemedDialogBuilder.setAdapter(adapter, new SimpleChoiceClickListener(adapter, localThemedDialogBuilder));
    localThemedDialogBuilder.setPositiveButton(paramString3, paramOnClickListener);
    localThemedDialogBuilder.setNegativeButton(paramContext.getText(R.string.quxiao), null);
    localThemedDialogBuilder.show();
  }
}
