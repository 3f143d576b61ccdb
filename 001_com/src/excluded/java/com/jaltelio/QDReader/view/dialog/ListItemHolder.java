/*
 * Caches the icon, text and divider views of one inflated list row so CustomListAdapter can rebind
 * a recycled row without repeating findViewById.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ListItemHolder
{
  final CustomListAdapter adapter;
  ImageView icon;
  TextView text;
  View divide;
  
  public ListItemHolder(CustomListAdapter paramCustomListAdapter, View paramView)
  {
    this.adapter = paramCustomListAdapter;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // The lookups assume the row layout has these ids; a missing id leaves the field null, and
    // binding that row then throws.
    this.icon = ((ImageView)paramView.findViewById(R.id.ivImage));
    this.text = ((TextView)paramView.findViewById(R.id.tvText));
    this.divide = paramView.findViewById(R.id.divide);
  }
}
