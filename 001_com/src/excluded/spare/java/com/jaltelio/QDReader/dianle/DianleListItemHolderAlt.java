/*
 * Holds references to the seven child views of one list row, with the same fields and types as
 * DianleListItemHolder.
 */
package com.jaltelio.QDReader.dianle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDImageView;

final class DianleListItemHolderAlt
{
  public RelativeLayout download;
  public TextView downloadSize;
  public QDImageView icon;
  public TextView name;
  public TextView number;
  public ImageView downloadIcon;
  public TextView text;
}
